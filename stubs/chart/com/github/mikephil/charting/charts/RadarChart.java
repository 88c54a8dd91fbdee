package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

/** Stand-in for MPAndroidChart's RadarChart: one spoke per entry, values as distance from the centre. */
public class RadarChart extends PieRadarChartBase<RadarData> {
    private YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pixels per value unit, so the axis range fills the smaller half side of the content. */
    public float getFactor() {
        RectF content = mViewPortHandler.getContentRect();
        return Math.min(content.width() / 2f, content.height() / 2f) / mYAxis.mAxisRange;
    }

    /** Degrees between two spokes. */
    public float getSliceAngle() {
        return 360f / (float) mData.getMaxEntryCountSet().getEntryCount();
    }

    @Override
    public int getIndexForAngle(float angle) {
        float a = (((angle - getRotationAngle()) % 360f) + 360f) % 360f;
        float sliceangle = getSliceAngle();
        int max = mData.getMaxEntryCountSet().getEntryCount();
        for (int i = 0; i < max; i++) {
            if (sliceangle * (i + 1) - sliceangle / 2f > a)
                return i;
        }
        return 0;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public float getYChartMin() {
        return mYAxis.mAxisMinimum;
    }
}
