/*
 * Lays out a radar chart's value axis. It computes evenly spaced tick values, draws their labels
 * along one spoke, and draws each limit line as a closed polygon at the radius of its value.
 * computeAxisValues writes mEntries, mEntryCount, mDecimals and the axis minimum, maximum and
 * range. renderAxisLabels then maps each entry to a radius as (entry - axis minimum) times the
 * chart factor. Positions come from the chart's center, factor and rotation rather than from a
 * transformer, so the base renderer is built with null for it.
 */
package app.chart.radar;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class RadarYAxisRenderer extends YAxisRenderer {

    /**
     * Supplies the center offsets, value-to-pixel factor, rotation angle and slice angle used by
     * every drawing method.
     */
    private RadarChart chart;
    /**
     * A single reusable path, reset before each limit line instead of allocating a new path per
     * line.
     */
    private Path line;

    public RadarYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, RadarChart chart) {
        super(viewPortHandler, yAxis, null);
        this.line = new Path();
        this.chart = chart;
    }

    /**
     * draws the y-labels
     *
     */
    @Override
    public void renderAxisLabels(Canvas c) {

        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled())
            return;

        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());

        MPPointF center = chart.getCenterOffsets();
        MPPointF pOut = MPPointF.getInstance(0, 0);
        float factor = chart.getFactor();

        // The top and bottom flags trim the ends: with 5 entries and both disabled, j runs from 1
        // to 3.
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;

        for (int j = from; j < to; j++) {

            // Distance from the center grows linearly from the axis minimum; for example, minimum
            // 0, entry 40 and factor 2 give a radius of 80 pixels.
            float r = (mYAxis.mEntries[j] - mYAxis.mAxisMinimum) * factor;

            // Every label lies on the one spoke at the chart's rotation angle and is drawn 10
            // pixels to the right of that point.
            Utils.getPosition(center, r, chart.getRotationAngle(), pOut);

            String label = mYAxis.getFormattedLabel(j);

            c.drawText(label, pOut.x + 10f, pOut.y, mAxisLabelPaint);
        }
        // Both points are pooled instances and are returned to the pool here, so neither may be
        // used afterwards.
        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(pOut);
    }

    @Override
    protected void computeAxisValues(float min, float max) {

        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);

        // A zero label count, or a zero or infinite range, leaves the axis with no entries and
        // leaves the axis minimum and maximum untouched.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mCenteredEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        // For example, a range of 100 over 6 labels gives 16.67, which rounds to one significant
        // digit as 20.
        double interval = Utils.roundToNextSignificant(rawInterval);

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        if (mAxis.isGranularityEnabled())
            interval = interval < mAxis.getGranularity() ? mAxis.getGranularity() : interval;

        // Normalize interval
        double intervalMagnitude = Utils.roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        // The int cast of log10 truncates toward zero. With interval 70, the magnitude is 10 and
        // the leading digit 7 exceeds 5, so the interval becomes 100, while an interval of 20
        // stays 20.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher
            interval = Math.floor(10 * intervalMagnitude);
        }

        final boolean centeringEnabled = mAxis.isCenterAxisLabelsEnabled();
        int n = centeringEnabled ? 1 : 0;

        // force label count
        if (mAxis.isForceLabelsEnabled()) {

            // Forced labels span min to max exactly: min 0, max 100 and 5 labels give step 25 and
            // entries 0, 25, 50, 75, 100.
            float step = (float) range / (labelCount - 1);
            mAxis.mEntryCount = labelCount;

            // The arrays only ever grow, so slots past mEntryCount can hold stale values; readers
            // must use mEntryCount as the length.
            if (mAxis.mEntries.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                mAxis.mEntries = new float[labelCount];
            }

            float v = min;

            for (int i = 0; i < labelCount; i++) {
                mAxis.mEntries[i] = v;
                v += step;
            }

            n = labelCount;

            // no forced count
        } else {

            // The first tick is the smallest multiple of the interval at or above min; centering
            // moves it one interval lower.
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;
            if (centeringEnabled) {
                first -= interval;
            }

            // nextUp nudges the last multiple upward so that floating-point drift in f does not
            // drop it from the counting loop.
            double last = interval == 0.0 ? 0.0 : Utils.nextUp(Math.floor(max / interval) * interval);

            double f;
            int i;

            if (interval != 0.0) {
                for (f = first; f <= last; f += interval) {
                    ++n;
                }
            }

            // One entry beyond the last multiple is added. With min 0, max 100 and interval 20,
            // the loop counts 0 through 100 (6 entries), n becomes 7, and the entries run from 0
            // to 120.
            n += 1;

            // Ensure stops contains at least numStops elements.
            mAxis.mEntryCount = n;

            if (mAxis.mEntries.length < n) {
                mAxis.mEntries = new float[n];
            }

            for (f = first, i = 0; i < n; f += interval, ++i) {

                if (f == 0.0) // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    f = 0.0;

                mAxis.mEntries[i] = (float) f;
            }
        }

        // set decimals
        if (interval < 1) {
            // For example, an interval of 0.05 gives ceil(1.30) = 2 decimals in the formatted
            // labels.
            mAxis.mDecimals = (int) Math.ceil(-Math.log10(interval));
        } else {
            mAxis.mDecimals = 0;
        }

        if (centeringEnabled) {

            if (mAxis.mCenteredEntries.length < n) {
                mAxis.mCenteredEntries = new float[n];
            }

            // The offset is half the first gap, so this branch reads mEntries[1] and relies on
            // there being at least two entries.
            float offset = (mAxis.mEntries[1] - mAxis.mEntries[0]) / 2f;

            for (int i = 0; i < n; i++) {
                mAxis.mCenteredEntries[i] = mAxis.mEntries[i] + offset;
            }
        }

        // The axis bounds are replaced by the first and last entries, so the radar scale ends at
        // the extra tick; in the 0 to 120 example, the maximum becomes 120.
        mAxis.mAxisMinimum = mAxis.mEntries[0];
        mAxis.mAxisMaximum = mAxis.mEntries[n - 1];
        mAxis.mAxisRange = Math.abs(mAxis.mAxisMaximum - mAxis.mAxisMinimum);
    }

    /**
     * Draws the LimitLines associated with this axis to the screen.
     *
     */
    @Override
    public void renderLimitLines(Canvas c) {

        List<LimitLine> limitLines = mYAxis.getLimitLines();

        if (limitLines == null)
            return;

        // This is the angle between neighbouring spokes; with 5 entries in the largest set,
        // vertices fall at rotation + 0, 72, 144, 216 and 288 degrees.
        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to pixels
        float factor = chart.getFactor();

        MPPointF center = chart.getCenterOffsets();
        MPPointF pOut = MPPointF.getInstance(0, 0);
        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            if (!l.isEnabled())
                continue;

            mLimitLinePaint.setColor(l.getLineColor());
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());

            // The radius here uses the chart's Y minimum, not the axis minimum that
            // renderAxisLabels uses.
            float r = (l.getLimit() - chart.getYChartMin()) * factor;

            Path limitPath = line;
            limitPath.reset();

            // Each entry of the dataset with the most entries gets one vertex, and close() joins
            // the last vertex back to the first.
            for (int j = 0; j < chart.getData().getMaxEntryCountSet().getEntryCount(); j++) {

                Utils.getPosition(center, r, j * sliceangle + chart.getRotationAngle(), pOut);

                if (j == 0) {
                    limitPath.moveTo(pOut.x, pOut.y);
                } else {
                    limitPath.lineTo(pOut.x, pOut.y);
                }
            }
            limitPath.close();

               c.drawPath(limitPath, mLimitLinePaint);
        }


        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(pOut);
    }

}
