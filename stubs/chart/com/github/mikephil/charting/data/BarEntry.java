/*
 * No stacked constructor here, so isStacked is always false.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

/** Stand-in for MPAndroidChart's BarEntry: a bar value; the app builds only single-value bars. */
public class BarEntry extends Entry {
    private float[] mYVals;
    private Range[] mRanges;
    private float mNegativeSum;
    private float mPositiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public float[] getYVals() {
        return mYVals;
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    public Range[] getRanges() {
        return mRanges;
    }

    public float getNegativeSum() {
        return mNegativeSum;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }
}
