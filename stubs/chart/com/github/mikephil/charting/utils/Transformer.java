package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** Stand-in for MPAndroidChart's Transformer: maps chart values to pixels with one matrix. */
public class Transformer {
    protected Matrix mMatrixValueToPx = new Matrix();

    /** Maps x in [xChartMin, xChartMin + deltaX] and y in [yChartMin, yChartMin + deltaY] onto the content rect. */
    public void prepareMatrix(float xChartMin, float deltaX, float yChartMin, float deltaY, ViewPortHandler viewPortHandler, boolean inverted) {
        RectF content = viewPortHandler.getContentRect();
        float scaleX = content.width() / deltaX;
        float scaleY = content.height() / deltaY;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, inverted ? scaleY : -scaleY);
        mMatrixValueToPx.postTranslate(content.left, inverted ? content.top : content.bottom);
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
    }

    public void rectValueToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
    }

    public void rectToPixelPhase(RectF r, float phaseY) {
        r.top *= phaseY;
        r.bottom *= phaseY;
        mMatrixValueToPx.mapRect(r);
    }
}
