/*
 * The library's label stops differ from these: it rounds the interval to one significant digit and
 * honours granularity.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart's AxisRenderer: works out label stops and draws an axis. */
public abstract class AxisRenderer extends Renderer {
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mLimitLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        this.mTrans = trans;
        this.mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Sets the axis range to min..max and fills the label stops. */
    public void computeAxis(float min, float max) {
        // No inverted flag or zoomed view port mapping, unlike the library's computeAxis.
        mAxis.mAxisMinimum = min;
        mAxis.mAxisMaximum = max;
        mAxis.mAxisRange = Math.abs(max - min);
        computeAxisValues(min, max);
    }

    /** Plain stops: getLabelCount() values spread evenly from min to max. */
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        mAxis.mEntryCount = labelCount;
        mAxis.mEntries = new float[labelCount];
        float step = labelCount > 1 ? (max - min) / (labelCount - 1) : 0f;
        for (int i = 0; i < labelCount; i++) {
            mAxis.mEntries[i] = min + step * i;
        }
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderLimitLines(Canvas c);
}
