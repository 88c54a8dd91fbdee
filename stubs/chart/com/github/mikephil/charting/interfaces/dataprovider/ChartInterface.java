package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

/** Stand-in for MPAndroidChart's ChartInterface: what renderers ask any chart. */
public interface ChartInterface {
    ChartData getData();
    int getMaxVisibleCount();
}
