/*
 * Declares only part of the library's interface; getYMin, getYMax, getLabel and others are absent.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/** Stand-in for MPAndroidChart's IDataSet: what renderers read from a data set. */
public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    T getEntryForXValue(float xValue, float closestToY);
    int getEntryIndex(T e);
    YAxis.AxisDependency getAxisDependency();
    List<Integer> getColors();
    int getColor();
    int getColor(int index);
    GradientColor getGradientColor();
    List<GradientColor> getGradientColors();
    GradientColor getGradientColor(int index);
    boolean isVisible();
    ValueFormatter getValueFormatter();
    MPPointF getIconsOffset();
    void setDrawValues(boolean enabled);
    boolean isDrawValuesEnabled();
    boolean isDrawIconsEnabled();
    int getValueTextColor(int index);
    float getValueTextSize();
    Typeface getValueTypeface();
    boolean isHighlightEnabled();
}
