/*
 * Extends ChartInterface directly, skipping the library's BarLineScatterCandleBubbleDataProvider.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;

/** Stand-in for MPAndroidChart's BarDataProvider: what a bar renderer asks its chart. */
public interface BarDataProvider extends ChartInterface {
    BarData getBarData();
    Transformer getTransformer(YAxis.AxisDependency axis);
    boolean isInverted(YAxis.AxisDependency axis);
    boolean isDrawBarShadowEnabled();
    boolean isDrawValueAboveBarEnabled();
    boolean isHighlightFullBarEnabled();
}
