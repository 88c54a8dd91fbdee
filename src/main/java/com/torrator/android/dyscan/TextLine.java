/*
 * Builds one line of recognized text from scored regions. The union of the regions' boxes becomes
 * bounds, and the regions are sorted with ScoredRegion.regionComparator. Their labels are then
 * joined into text, and their boxes are kept in points in the same order, so position i in points
 * matches the i-th region's label. Two static comparators let TextBlockSet order whole lines by
 * bottom edge or horizontally.
 */
package com.torrator.android.dyscan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class TextLine {
    public static final Comparator<TextLine> horizontalOrder = new Comparator() {
        @Override
        public final int compare(final Object o1, final Object o2) {
            return ((TextLine) o1).bounds.compareHorizontal(((TextLine) o2).bounds);
        }
    };
    public static final Comparator<TextLine> verticalOrder = new Comparator() {
        @Override
        public final int compare(final Object o1, final Object o2) {
            // Orders lines by ascending bottom coordinate.
            return Float.compare(((TextLine) o1).bounds.bottom, ((TextLine) o2).bounds.bottom);
        }
    };
    BoundingBox bounds;
    ArrayList<BoundingBox> points;
    String text;

    /**
     * Sorts the caller's list in place; sorted labels "4", "1", "2" give text "412" with three
     * points, and an empty list gives "" with bounds 1, 1, 0, 0.
     */
    TextLine(final ArrayList<ScoredRegion> scoredRegions) {
        float f1 = 1.0f;
        float f2 = 0.0f;
        float f3 = 1.0f;
        float f4 = 0.0f;
        for (final ScoredRegion scoredRegion : scoredRegions) {
            final BoundingBox box = scoredRegion.region;
            if (box.left < f3) {
                f3 = box.left;
            }
            if (box.right > f4) {
                f4 = box.right;
            }
            if (box.bottom < f1) {
                f1 = box.bottom;
            }
            f2 = box.top > f2 ? box.top : f2;
        }
        this.bounds = new BoundingBox(f1, f3, f2, f4);
        Collections.sort(scoredRegions, ScoredRegion.regionComparator);
        this.points = new ArrayList<>();
        String str = "";
        for (final ScoredRegion scoredRegion2 : scoredRegions) {
            str = str.concat(scoredRegion2.label);
            this.points.add(scoredRegion2.region);
        }
        this.text = str;
    }
}
