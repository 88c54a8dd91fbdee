package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's BarChart: fits all bars into the view (no zoom or scroll), draws the
 * y grid lines and labels, lets the renderer draw bars and values, and writes the x labels below.
 */
public class BarChart extends Chart<BarData> implements BarDataProvider {
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected Transformer mLeftAxisTransformer = new Transformer();
    protected Transformer mRightAxisTransformer = new Transformer();
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected float mMinOffset = 15.f;
    private final Paint mXLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null)
            return;

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 0f;
        }
        if (yMax == yMin)
            yMax = yMin + 1f;
        // 10% room above the highest bar for its value label
        yMax += (yMax - yMin) * 0.1f;
        float half = mData.getBarWidth() / 2f;

        float labelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? Utils.calcTextHeight(xLabelPaint(), "Q") + mXAxis.getYOffset() : 0f;
        mViewPortHandler.restrainViewPort(mMinOffset + mExtraLeftOffset, mMinOffset,
                mMinOffset + mExtraRightOffset, mMinOffset + mExtraBottomOffset + labelHeight, getWidth(), getHeight());
        mLeftAxisTransformer.prepareMatrix(xMin - half, xMax - xMin + 2 * half, yMin, yMax - yMin, mViewPortHandler, false);
        mRightAxisTransformer.prepareMatrix(xMin - half, xMax - xMin + 2 * half, yMin, yMax - yMin, mViewPortHandler, false);
        mAxisRendererLeft.computeAxis(yMin, yMax);
        mAxisRendererRight.computeAxis(yMin, yMax);

        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            mRenderer.drawValues(canvas);
        }
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);

        // Unlike the library, which places x labels top or bottom by XAxis.getPosition() (TOP by
        // default), this stub always writes them below the content, one under each entry of the
        // largest data set.
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            IBarDataSet set = mData.getMaxEntryCountSet();
            float y = mViewPortHandler.contentBottom() + labelHeight;
            for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                float[] pt = new float[]{set.getEntryForIndex(i).getX(), 0f};
                mLeftAxisTransformer.pointValuesToPixel(pt);
                String label = mXAxis.getValueFormatter().getAxisLabel(set.getEntryForIndex(i).getX(), mXAxis);
                canvas.drawText(label, pt[0], y, xLabelPaint());
            }
        }
    }

    private Paint xLabelPaint() {
        mXLabelPaint.setTypeface(mXAxis.getTypeface());
        mXLabelPaint.setTextSize(mXAxis.getTextSize());
        mXLabelPaint.setColor(mXAxis.getTextColor());
        mXLabelPaint.setTextAlign(Paint.Align.CENTER);
        return mXLabelPaint;
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        return false;
    }

    /**
     * This and the next two methods return fixed values with no setters; the library has the same
     * defaults but lets setDrawBarShadow, setDrawValueAboveBar and setHighlightFullBarEnabled
     * change them.
     */
    @Override
    public boolean isDrawBarShadowEnabled() {
        return false;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return true;
    }

    @Override
    public boolean isHighlightFullBarEnabled() {
        return false;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Only stored in this stub, which handles no touches, so the chart never zooms; in the library
     * these flags control pinch and drag scaling.
     */
    public void setScaleEnabled(boolean enabled) {
        this.mScaleXEnabled = enabled;
        this.mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /** Offset in dp. */
    public void setMinOffset(float minOffset) {
        mMinOffset = Utils.convertDpToPixel(minOffset);
    }
}
