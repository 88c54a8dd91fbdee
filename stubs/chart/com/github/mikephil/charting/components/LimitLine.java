/*
 * No setters exist here; the library can change width, colour and dash.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/** Stand-in for MPAndroidChart's LimitLine: a line at a fixed value on an axis. */
public class LimitLine extends ComponentBase {
    private float mLimit;
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(237, 91, 91);
    private DashPathEffect mDashPathEffect = null;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }
}
