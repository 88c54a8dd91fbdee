package com.github.mikephil.charting.listener;

/** Stand-in for MPAndroidChart's OnChartGestureListener (the app only asks the chart for it). */
public interface OnChartGestureListener {
}
