package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/** Stand-in for MPAndroidChart's PieRadarChartBase: a round chart that can be turned. */
public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private float mRotationAngle = 270f;
    private float mRawRotationAngle = 270f;
    protected boolean mRotateEnabled = true;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Angle in degrees of the point (x, y) around the centre; 0 is right, growing clockwise. */
    public float getAngleForPoint(float x, float y) {
        MPPointF c = getCenterOffsets();
        double tx = x - c.x, ty = y - c.y;
        double length = Math.sqrt(tx * tx + ty * ty);
        double r = Math.acos(ty / length);
        float angle = (float) Math.toDegrees(r);
        if (x > c.x)
            angle = 360f - angle;
        // add 90° because chart starts EAST
        angle = angle + 90f;
        // neutralize overflow
        if (angle > 360f)
            angle = angle - 360f;
        MPPointF.recycleInstance(c);
        return angle;
    }

    /** The slice index at the given angle. */
    public abstract int getIndexForAngle(float angle);

    /**
     * Unlike the library, which returns null for touches beyond the chart radius and picks the
     * data set nearest the touch, this stub ignores the distance from the centre and always uses
     * the set with the most entries.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null)
            return null;
        IDataSet<? extends Entry> set = mData.getMaxEntryCountSet();
        int index = getIndexForAngle(getAngleForPoint(x, y));
        if (set == null || index < 0 || index >= set.getEntryCount())
            return null;
        return new Highlight(index, set.getEntryForIndex(index).getY(), mData.getDataSets().indexOf(set));
    }

    public void setRotationAngle(float angle) {
        mRawRotationAngle = angle;
        mRotationAngle = ((angle % 360f) + 360f) % 360f;
    }

    public float getRawRotationAngle() {
        return mRawRotationAngle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public boolean isRotationEnabled() {
        return mRotateEnabled;
    }
}
