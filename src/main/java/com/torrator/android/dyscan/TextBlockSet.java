/*
 * Groups text lines into a block by taking the union rectangle of their bounds and sorting the
 * lines by bottom edge or horizontally. It then keeps their texts, and a flat array of their point
 * boxes, in that sorted order.
 */
package com.torrator.android.dyscan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class TextBlockSet {
    List<TextLine> lines;
    boolean sortVertically;
    BoundingBox bounds;
    ArrayList<String> texts;
    BoundingBox[] points;

    /**
     * Sorts the caller's list in place, and lines refers to that same list; a null sortVertically
     * throws on unboxing.
     */
    TextBlockSet(final ArrayList<TextLine> lines, final Boolean sortVertically) {
        this.lines = lines;
        this.sortVertically = sortVertically;
        this.texts = new ArrayList<>();
        // Starting extremes of 1 and 0 make the union exact for coordinates within 0 to 1; an
        // empty list leaves bottom 1, left 1, top 0, right 0.
        float bottom = 1.0f;
        float top = 0.0f;
        float left = 1.0f;
        float right = 0.0f;
        for (final TextLine line : lines) {
            final BoundingBox box = line.bounds;
            if (box.left < left) {
                left = box.left;
            }
            if (box.right > right) {
                right = box.right;
            }
            if (box.bottom < bottom) {
                bottom = box.bottom;
            }
            top = box.top > top ? box.top : top;
        }
        this.bounds = new BoundingBox(bottom, left, top, right);
        Collections.sort(lines, sortVertically ? TextLine.verticalOrder : TextLine.horizontalOrder);
        int nPoints = 0;
        for (final TextLine textBlock2 : lines) {
            this.texts.add(textBlock2.text);
            nPoints += textBlock2.text.length();
        }
        // The array is sized by total text length, so each line needs exactly one point per
        // character; texts "41" and "12" need four points.
        this.points = new BoundingBox[nPoints];
        int index = 0;
        for (final TextLine textBlock3 : lines) {
            for (final BoundingBox point : textBlock3.points) {
                this.points[index] = point;
                index++;
            }
        }
    }

}
