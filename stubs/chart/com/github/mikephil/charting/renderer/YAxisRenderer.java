/*
 * Draws from the axis stops with no clipping, zero line or label offsets, unlike the library.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** Stand-in for MPAndroidChart's YAxisRenderer: labels, grid lines and limit lines of a y axis. */
public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        this.mYAxis = yAxis;
    }

    private float pixelY(float value) {
        float[] pts = new float[]{0f, value};
        mTrans.pointValuesToPixel(pts);
        return pts[1];
    }

    /** Labels go outside the content, on the axis' side. */
    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled())
            return;
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mViewPortHandler.getContentRect().left : mViewPortHandler.getContentRect().right;
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            // The baseline sits on the stop at the content edge; the library adds an x and y
            // offset.
            c.drawText(mYAxis.getFormattedLabel(i), x, pixelY(mYAxis.mEntries[i]), mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled())
            return;
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
        Path path = new Path();
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            float y = pixelY(mYAxis.mEntries[i]);
            path.moveTo(mViewPortHandler.getContentRect().left, y);
            path.lineTo(mViewPortHandler.getContentRect().right, y);
        }
        c.drawPath(path, mGridPaint);
    }

    @Override
    public void renderLimitLines(Canvas c) {
        List<LimitLine> limitLines = mYAxis.getLimitLines();
        for (LimitLine l : limitLines) {
            if (!l.isEnabled())
                continue;
            mLimitLinePaint.setColor(l.getLineColor());
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());
            float y = pixelY(l.getLimit());
            // Only the line is drawn; the library also draws the limit line's label.
            c.drawLine(mViewPortHandler.getContentRect().left, y, mViewPortHandler.getContentRect().right, y, mLimitLinePaint);
        }
    }
}
