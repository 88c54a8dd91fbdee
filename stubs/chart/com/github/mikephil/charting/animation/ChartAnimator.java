package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart's ChartAnimator: the stand-in does not animate, so both phases stay 1. */
public class ChartAnimator {
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
