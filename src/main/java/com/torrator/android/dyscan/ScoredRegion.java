/*
 * Pairs a score and label with a bounding box. It offers comparators by region or by descending
 * score, and a helper that picks which quarter of the unit square the box overlaps most.
 */
package com.torrator.android.dyscan;

import java.util.Comparator;

final class ScoredRegion {
    /**
     * The order is whatever BoundingBox.compareTo defines.
     */
    public static final Comparator<ScoredRegion> regionComparator = new Comparator<ScoredRegion>() {
        @Override
        public final int compare(ScoredRegion a, ScoredRegion b) {
            return a.region.compareTo(b.region);
        }
    };

    /**
     * The arguments are swapped so higher scores sort first, e.g. 0.9 before 0.4.
     */
    public static final Comparator<ScoredRegion> scoreComparator = new Comparator<ScoredRegion>() {
        @Override
        public final int compare(ScoredRegion a, ScoredRegion b) {
            return Float.compare(b.score, a.score);
        }
    };

    ScoredRegion(float score, String label, BoundingBox region) {
        this.score = score;
        this.label = label;
        this.region = region;
    }

    /**
     * Returns the index of the quadrant with the largest BoundingBox.overlap. The strict > keeps
     * the earliest index on ties and returns 0 when every overlap is zero; e.g. overlaps 0.1, 0.3,
     * 0.3, 0 give 1.
     */
    final int bestQuadrant() {
        BoundingBox[] quadrants = new BoundingBox[4];
        // 0,0 ---1 1/2---> 0,1
        //  |       |
        // 1/2      |
        //  v      \/
        // 1,0 ---1,1 ---->
        quadrants[0] = new BoundingBox(0f, 0f, 0.5f, 0.5f);
        quadrants[1] = new BoundingBox(0f, 0.5f, 0.5f, 1f);
        quadrants[2] = new BoundingBox(0.5f, 0f, 1f, 0.5f);
        quadrants[3] = new BoundingBox(0.5f, 0.5f, 1f, 1f);

        int best = 0;
        double maxScore = 0;
        for(int i = 0; i < 4; i++) {
            double newScore = BoundingBox.overlap(quadrants[i], region);
            if(newScore > maxScore) {
                best = i;
                maxScore = newScore;
            }
        }
        return best;
    }

    String label;
    float score;
    BoundingBox region;
}
