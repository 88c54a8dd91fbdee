package com.github.mikephil.charting.highlight;

/** Stand-in for MPAndroidChart's Range: the span of one stack value. */
public final class Range {
    public float from;
    public float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
