package app.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

import app.chart.buffer.BarBuffer;

/**
 * Renderer class that is responsible for drawing the bar data.
 */
public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {

    /**
     * chart supplies the bar data, the transformers and the flags read on every draw.
     */
    private BarDataProvider chart;

    /**
     * the rect object that is used for drawing the highlighted bar
     */
    private RectF rectBuffer = new RectF();

    /**
     * the rect object that is used for drawing the bar shadows
     */
    private RectF barRect = new RectF();

    private Paint borderPaint;
    private BarBuffer[] barBuffers;
    private Paint barPaint;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        // setColor also replaces the alpha, and Color.rgb gives full opacity, so the alpha of 120
        // must come afterwards. This paint fills the highlight rectangles.
        mHighlightPaint.setColor(Color.rgb(0, 0, 0));
        // set alpha after color
        mHighlightPaint.setAlpha(120);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {
        BarData barData = chart.getBarData();
        if (barData == null) {
            return;
        }
        // One buffer per data set, indexed like barData.getDataSetByIndex(i). Each bar takes four floats,
        // multiplied by getStackSize() when isStacked() is true: 10 entries with getStackSize() of 3 give 120 floats. The
        // drawing passes index barBuffers by data set index, so this must run again when the
        // number of sets or entries changes.
        barBuffers = new BarBuffer[barData.getDataSetCount()];
        for (int i = 0; i < barBuffers.length; i++) {
            IBarDataSet set = (IBarDataSet) barData.getDataSetByIndex(i);
            barBuffers[i] = new BarBuffer(set.getEntryCount() * 4 * (set.isStacked() ? set.getStackSize() : 1),
                    barData.getDataSetCount(), set.isStacked());
        }
    }

    @Override
    public void drawData(Canvas c) {
        if (chart == null) {
            return;
        }
        BarData barData = chart.getBarData();
        if (barData == null) {
            return;
        }
        int count = barData.getDataSetCount();
        // i stays the data set index even for hidden sets, so it keeps matching the buffer slot.
        for (int i = 0; i < count; i++) {
            IBarDataSet set = (IBarDataSet) barData.getDataSetByIndex(i);
            if (set.isVisible()) {
                drawDataSet(c, set, i);
            }
        }
    }

    private void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = chart.getTransformer(dataSet.getAxisDependency());
        borderPaint.setColor(dataSet.getBarBorderColor());
        borderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        boolean drawBorder = dataSet.getBarBorderWidth() > 0.f;
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // draw the bar shadow before the values
        if (chart.isDrawBarShadowEnabled()) {
            barPaint.setColor(dataSet.getBarShadowColor());
            float barWidth = chart.getBarData().getBarWidth();
            float barWidthHalf = barWidth / 2.0f;
            float x;
            // Only part of the entries is drawn while phaseX is below 1. With 10 entries and
            // phaseX 0.55, ceil(5.5) gives 6 shadows, and min keeps the count within the entry
            // count.
            for (int j = 0, count = Math.min(
                    (int) Math.ceil((float) dataSet.getEntryCount() * phaseX),
                    dataSet.getEntryCount()); j < count; j++) {
                BarEntry e = dataSet.getEntryForIndex(j);
                x = e.getX();

                barRect.left = x - barWidthHalf;
                barRect.right = x + barWidthHalf;
                trans.rectValueToPixel(barRect);
                // Bars whose right edge fails isInBoundsLeft are skipped. The first bar whose left edge
                // fails isInBoundsRight ends the loop, so no later bar is drawn. The real bars below follow
                // the same pattern.
                if (!mViewPortHandler.isInBoundsLeft(barRect.right)) {
                    continue;
                }
                if (!mViewPortHandler.isInBoundsRight(barRect.left)) {
                    break;
                }
                // A shadow spans the full height from contentTop() to contentBottom(), not just the bar's own
                // height.
                barRect.top = mViewPortHandler.contentTop();
                barRect.bottom = mViewPortHandler.contentBottom();
                c.drawRect(barRect, barPaint);
            }
        }

        // initialize the buffer
        BarBuffer buffer = barBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSetIndex(index);
        buffer.setInverted(chart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(chart.getBarData().getBarWidth());

        buffer.feed(dataSet);

        // After this, each group of four floats is one bar as left, top, right, bottom.
        trans.pointValuesToPixel(buffer.buffer);
        // A single color is set once here. Otherwise it is set per bar, where j / 4 is the entry
        // index.
        final boolean isSingleColor = dataSet.getColors().size() == 1;
        if (isSingleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }

        int size = buffer.size();
        for (int j = 0; j < size; j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            // make sure the lines don't do shitty things outside bounds
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }
            if (!isSingleColor) {
                // Set the color for the currently drawn value. If the index
                // is out of bounds, reuse colors.
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }

            // Vertical gradient from the bar bottom (buffer[j + 3]) to its top (buffer[j + 1]). If both
            // getGradientColor() and getGradientColors() are set, the per-entry shader below replaces this one.
            if (dataSet.getGradientColor() != null) {
                GradientColor gradientColor = dataSet.getGradientColor();
                mRenderPaint.setShader(
                        new LinearGradient(
                                buffer.buffer[j],
                                buffer.buffer[j + 3],
                                buffer.buffer[j],
                                buffer.buffer[j + 1],
                                gradientColor.getStartColor(),
                                gradientColor.getEndColor(),
                                Shader.TileMode.CLAMP));
            }

            if (dataSet.getGradientColors() != null) {
                mRenderPaint.setShader(
                        new LinearGradient(
                                buffer.buffer[j],
                                buffer.buffer[j + 3],
                                buffer.buffer[j],
                                buffer.buffer[j + 1],
                                dataSet.getGradientColor(j / 4).getStartColor(),
                                dataSet.getGradientColor(j / 4).getEndColor(),
                                Shader.TileMode.CLAMP));
            }

            // bar with rounded top corners
            RectF rectF = new RectF(buffer.buffer[j], buffer.buffer[j + 1],
                    buffer.buffer[j + 2], buffer.buffer[j + 3]);
            // The radii array holds x/y pairs clockwise from top-left, so the two top corners get
            // a radius of 10 and the bottom corners stay square. The border is still drawn as a
            // plain rectangle.
            Path path = new Path();
            path.addRoundRect(rectF, new float[]{
                    10, 10, 10, 10,
                    0, 0, 0, 0},
                    Path.Direction.CCW);
            c.drawPath(path, mRenderPaint);

            if (drawBorder) {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                        buffer.buffer[j + 3], borderPaint);
            }
        }
    }

    /**
     * Prepares a RectF for highlighted values.
     *
     * @param x      x-axis position
     * @param top    y-axis top position
     * @param bottom y-axis bottom position
     * @param width  x-axis width
     */
    private void prepareBarHighlight(float x, float top, float bottom, float width, Transformer trans) {
        // rectBuffer is shared, so each highlight overwrites it and it holds only the latest one.
        rectBuffer.set(x - width, top, x + width, bottom);
        trans.rectToPixelPhase(rectBuffer, mAnimator.getPhaseY());
    }

    /**
     * Sets the draw position of the highlight to the top center of the bar.
     */
    private void setHighlightPosition(Highlight high, RectF bar) {
        high.setDraw(bar.centerX(), bar.top);
    }

    @Override
    public void drawValues(Canvas c) {

        // if values are drawn
        if (isDrawingValuesAllowed(chart)) {

            List<IBarDataSet> dataSets = chart.getBarData().getDataSets();

            final float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
            float posOffset = 0f;
            float negOffset = 0f;
            boolean drawValueAboveBar = chart.isDrawValueAboveBarEnabled();
            int dataSetCount = chart.getBarData().getDataSetCount();
            for (int i = 0; i < dataSetCount; i++) {

                IBarDataSet dataSet = dataSets.get(i);

                if (!shouldDrawValues(dataSet)) {
                    continue;
                }
                // apply the text-styling defined by the DataSet
                applyValueTextStyle(dataSet);
                boolean isInverted = chart.isInverted(dataSet.getAxisDependency());

                // The height of "8" stands for the height of every value label.
                float textHeight = Utils.calcTextHeight(mValuePaint, "8");

                // With text height h and offset o, above-bar mode puts positive labels o over the
                // top edge and negative ones h + o under the bottom edge, and the other mode swaps
                // them. On an inverted axis each offset becomes -offset - h.
                posOffset = (drawValueAboveBar ? -valueOffsetPlus : textHeight + valueOffsetPlus);
                negOffset = (drawValueAboveBar ? textHeight + valueOffsetPlus : -valueOffsetPlus);

                if (isInverted) {
                    posOffset = -posOffset - textHeight;
                    negOffset = -negOffset - textHeight;
                }

                // get the buffer
                BarBuffer buffer = barBuffers[i];

                final float phaseY = mAnimator.getPhaseY();

                ValueFormatter formatter = dataSet.getValueFormatter();

                MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                // if only single values are drawn (sum)
                if (!dataSet.isStacked()) {

                    // In non-stacked sets each entry owns exactly four buffer floats, so j / 4 is
                    // the entry index.
                    for (int j = 0; j < buffer.buffer.length * mAnimator.getPhaseX(); j += 4) {

                        // Labels are centred on the bar's horizontal middle.
                        float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f;
                        if (!mViewPortHandler.isInBoundsRight(x)) {
                            break;
                        }
                        if (!mViewPortHandler.isInBoundsY(buffer.buffer[j + 1])
                                || !mViewPortHandler.isInBoundsLeft(x)) {
                            continue;
                        }

                        BarEntry entry = dataSet.getEntryForIndex(j / 4);
                        float val = entry.getY();

                        if (dataSet.isDrawValuesEnabled()) {
                            String formattedValue = formatter.getBarLabel(entry);

                            // calculate the correct offset depending on the sign of the value
                            float y = val >= 0 ? buffer.buffer[j + 1] + posOffset
                                    : buffer.buffer[j + 3] + negOffset;

                            drawValue(c, formattedValue, x, y, dataSet.getValueTextColor(j / 4));
                        }

                        if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                            Drawable icon = entry.getIcon();

                            float y = val >= 0 ? buffer.buffer[j + 1] + posOffset
                                    : buffer.buffer[j + 3] + negOffset;
                            Utils.drawImage(
                                    c,
                                    icon, (int) (x + iconsOffset.x),
                                    (int) (y + iconsOffset.y),
                                    icon.getIntrinsicWidth(),
                                    icon.getIntrinsicHeight());
                        }
                    }

                } else {

                    Transformer trans = chart.getTransformer(dataSet.getAxisDependency());

                    // In a stacked set an entry uses four floats per stack value, or four when
                    // entry.getYVals() is null, so bufferIndex and index advance separately.
                    int bufferIndex = 0;
                    int index = 0;

                    while (index < dataSet.getEntryCount() * mAnimator.getPhaseX()) {

                        BarEntry entry = dataSet.getEntryForIndex(index);

                        float[] vals = entry.getYVals();

                        float x = (buffer.buffer[bufferIndex] + buffer.buffer[bufferIndex + 2]) / 2f;

                        int color = dataSet.getValueTextColor(index);

                        // we still draw stacked bars, but there is one
                        // non-stacked
                        // in between
                        if (vals == null) {
                            if (!mViewPortHandler.isInBoundsRight(x)) {
                                break;
                            }

                            if (!mViewPortHandler.isInBoundsY(buffer.buffer[bufferIndex + 1])
                                    || !mViewPortHandler.isInBoundsLeft(x)) {
                                // Both counters move together when a bar is skipped, or later
                                // labels would read another bar's coordinates.
                                bufferIndex += 4;
                                index++;
                                continue;
                            }

                            if (dataSet.isDrawValuesEnabled()) {
                                drawValue(c, formatter.getBarLabel(entry),
                                        x,
                                        buffer.buffer[bufferIndex + 1] +
                                                (entry.getY() >= 0 ? posOffset : negOffset),
                                        color);
                            }

                            if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                                Drawable icon = entry.getIcon();

                                float px = x;
                                float py = buffer.buffer[bufferIndex + 1] +
                                        (entry.getY() >= 0 ? posOffset : negOffset);

                                Utils.drawImage(
                                        c,
                                        icon,
                                        (int) (px + iconsOffset.x),
                                        (int) (py + iconsOffset.y),
                                        icon.getIntrinsicWidth(),
                                        icon.getIntrinsicHeight());
                            }
                        } else {

                            float[] transformed = new float[vals.length * 2];

                            float posY = 0f;
                            // Positive values stack upward from zero in posY. Negative ones start
                            // at -entry.getNegativeSum() and climb back toward zero in negY. For example, vals
                            // {3, -2, 5} with getNegativeSum() of 2 give y values 3, -2 and 8.
                            float negY = -entry.getNegativeSum();

                            for (int k = 0, idx = 0; k < transformed.length; k += 2, idx++) {

                                float value = vals[idx];
                                float y;
                                // A zero is placed at 0 rather than on top of the stack while one
                                // side is still at zero, so its label does not overlap a non-zero
                                // segment.
                                if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                                    // Take care of the situation of a 0.0 value, which overlaps a non-zero bar
                                    y = value;
                                } else if (value >= 0.0f) {
                                    posY += value;
                                    y = posY;
                                } else {
                                    y = negY;
                                    negY -= value;
                                }

                                // Only the y slots are filled. The x slots stay 0 because the
                                // label x comes from the buffer.
                                transformed[k + 1] = y * phaseY;
                            }

                            trans.pointValuesToPixel(transformed);

                            for (int k = 0;
                                 k < transformed.length; k += 2) {

                                final float val = vals[k / 2];
                                // drawBelow reads posY and negY after the whole stack. A zero
                                // value goes below when the stack had positive values and negY
                                // ended at 0.
                                final boolean drawBelow = (val == 0.0f && negY == 0.0f && posY > 0.0f) ||
                                        val < 0.0f;
                                float y = transformed[k + 1] + (drawBelow ? negOffset : posOffset);

                                if (!mViewPortHandler.isInBoundsRight(x)) {
                                    break;
                                }

                                if (!mViewPortHandler.isInBoundsY(y) || !mViewPortHandler.isInBoundsLeft(x)) {
                                    continue;
                                }

                                if (dataSet.isDrawValuesEnabled()) {
                                    drawValue(c, formatter.getBarStackedLabel(val, entry),
                                            x,
                                            y,
                                            color);
                                }

                                if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                                    Drawable icon = entry.getIcon();

                                    Utils.drawImage(
                                            c,
                                            icon,
                                            (int) (x + iconsOffset.x),
                                            (int) (y + iconsOffset.y),
                                            icon.getIntrinsicWidth(),
                                            icon.getIntrinsicHeight());
                                }
                            }
                        }

                        if (vals == null) {
                            bufferIndex += 4;
                        } else {
                            bufferIndex += 4 * vals.length;
                        }

                        index++;
                    }
                }

                // iconsOffset is passed to MPPointF.f once the data set is done and is not used
                // after that.
                MPPointF.recycleInstance(iconsOffset);
            }
        }
    }

    /**
     * Draws a value at the specified position on the canvas.
     */
    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(valueText, x, y, mValuePaint);
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        BarData barData = chart.getBarData();

        for (Highlight high : indices) {

            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }

            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set)) {
                continue;
            }

            Transformer trans = chart.getTransformer(set.getAxisDependency());

            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());

            boolean isStack = (high.getStackIndex() >= 0 && e.isStacked()) ? true : false;

            final float y1;
            final float y2;

            if (isStack) {

                if (chart.isHighlightFullBarEnabled()) {

                    y1 = e.getPositiveSum();
                    y2 = -e.getNegativeSum();

                } else {

                    Range range = e.getRanges()[high.getStackIndex()];

                    throw new NullPointerException();
                }

            } else {
                y1 = e.getY();
                y2 = 0.f;
            }

            // prepareBarHighlight extends width to each side, so half of getBarWidth() makes the highlight
            // as wide as the bar. A non-stacked highlight runs from e.getY() to 0.
            prepareBarHighlight(e.getX(), y1, y2, barData.getBarWidth() / 2f, trans);

            setHighlightPosition(high, rectBuffer);

            c.drawRect(rectBuffer, mHighlightPaint);
        }
    }

}
