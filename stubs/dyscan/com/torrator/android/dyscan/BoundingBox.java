// Stand-in for the card-scanner SDK's bounding box (the SDK's core is not served).
package com.torrator.android.dyscan;

/**
 * Stand-in: a box in fractions of the frame, given as bottom, left, top, right (bottom is the
 * smaller of the two vertical edges). Boxes order by their left edge, as text reads.
 */
final class BoundingBox implements Comparable<BoundingBox> {
    float bottom;
    float left;
    float top;
    float right;

    BoundingBox(float bottom, float left, float top, float right) {
        this.bottom = bottom;
        this.left = left;
        this.top = top;
        this.right = right;
    }

    /** The area the two boxes share, 0 when they do not meet. */
    static double overlap(BoundingBox a, BoundingBox b) {
        double width = Math.min(a.right, b.right) - Math.max(a.left, b.left);
        double height = Math.min(a.top, b.top) - Math.max(a.bottom, b.bottom);
        return width > 0 && height > 0 ? width * height : 0;
    }

    int compareHorizontal(BoundingBox other) {
        return Float.compare(left, other.left);
    }

    @Override
    public int compareTo(BoundingBox other) {
        return compareHorizontal(other);
    }
}
