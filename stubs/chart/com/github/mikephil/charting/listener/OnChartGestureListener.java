package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/** Stand-in for MPAndroidChart's OnChartGestureListener (the chart's touch listener tells it of long presses and taps). */
public interface OnChartGestureListener {
    void onChartLongPressed(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);
}
