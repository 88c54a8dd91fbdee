package app.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Renderer class that is responsible for drawing the bar data.
 */
public class BarChartRenderer extends y1.c_2 {

    /**
     * chart supplies the bar data, the transformers and the flags read on every draw.
     */
    private u1.a_2 chart;

    /**
     * the rect object that is used for drawing the highlighted bar
     */
    private RectF rectBuffer = new RectF();

    /**
     * the rect object that is used for drawing the bar shadows
     */
    private RectF barRect = new RectF();

    private Paint borderPaint;
    private p1.b_2[] barBuffers;
    private Paint barPaint;

    public BarChartRenderer(u1.a_2 chart, o1.a_2 animator, a2.j_2 viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        this.d = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.d.setStyle(Paint.Style.FILL);
        // setColor also replaces the alpha, and Color.rgb gives full opacity, so the alpha of 120
        // must come afterwards. This paint fills the highlight rectangles.
        this.d.setColor(Color.rgb(0, 0, 0));
        // set alpha after color
        this.d.setAlpha(120);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void f() {
        r1.i_2 barData = chart.getBarData();
        if (barData == null) {
            return;
        }
        // One buffer per data set, indexed like barData.e(i). Each bar takes four floats,
        // multiplied by l0() when y0() is true: 10 entries with l0() of 3 give 120 floats. The
        // drawing passes index barBuffers by data set index, so this must run again when the
        // number of sets or entries changes.
        barBuffers = new p1.b_2[barData.f()];
        for (int i = 0; i < barBuffers.length; i++) {
            v1.a_2 set = (v1.a_2) barData.e(i);
            barBuffers[i] = new p1.b_2(set.H0() * 4 * (set.y0() ? set.l0() : 1),
                    barData.f(), set.y0());
        }
    }

    @Override
    public void b(Canvas c) {
        if (chart == null) {
            return;
        }
        r1.i_2 barData = chart.getBarData();
        if (barData == null) {
            return;
        }
        int count = barData.f();
        // i stays the data set index even for hidden sets, so it keeps matching the buffer slot.
        for (int i = 0; i < count; i++) {
            v1.a_2 set = (v1.a_2) barData.e(i);
            if (set.isVisible()) {
                drawDataSet(c, set, i);
            }
        }
    }

    private void drawDataSet(Canvas c, v1.a_2 dataSet, int index) {
        a2.g_2 trans = chart.a(dataSet.E0());
        borderPaint.setColor(dataSet.r());
        borderPaint.setStrokeWidth(a2.i_2.e(dataSet.z()));
        boolean drawBorder = dataSet.z() > 0.f;
        float phaseX = this.b.a();
        float phaseY = this.b.b();

        // draw the bar shadow before the values
        if (chart.b()) {
            barPaint.setColor(dataSet.b0());
            float barWidth = chart.getBarData().u();
            float barWidthHalf = barWidth / 2.0f;
            float x;
            // Only part of the entries is drawn while phaseX is below 1. With 10 entries and
            // phaseX 0.55, ceil(5.5) gives 6 shadows, and min keeps the count within the entry
            // count.
            for (int j = 0, count = Math.min(
                    (int) Math.ceil((float) dataSet.H0() * phaseX),
                    dataSet.H0()); j < count; j++) {
                BarEntry e = dataSet.O(j);
                x = e.f();

                barRect.left = x - barWidthHalf;
                barRect.right = x + barWidthHalf;
                trans.p(barRect);
                // Bars whose right edge fails a_5.z are skipped. The first bar whose left edge
                // fails a_5.A ends the loop, so no later bar is drawn. The real bars below follow
                // the same pattern.
                if (!this.a_5.z(barRect.right)) {
                    continue;
                }
                if (!this.a_5.A(barRect.left)) {
                    break;
                }
                // A shadow spans the full height from a_5.j() to a_5.f(), not just the bar's own
                // height.
                barRect.top = this.a_5.j();
                barRect.bottom = this.a_5.f();
                c.drawRect(barRect, barPaint);
            }
        }

        // initialize the buffer
        p1.b_2 buffer = barBuffers[index];
        buffer.b(phaseX, phaseY);
        buffer.g(index);
        buffer.h(chart.e(dataSet.E0()));
        buffer.f(chart.getBarData().u());

        buffer.e(dataSet);

        // After this, each group of four floats is one bar as left, top, right, bottom.
        trans.k(buffer.b);
        // A single color is set once here. Otherwise it is set per bar, where j / 4 is the entry
        // index.
        final boolean isSingleColor = dataSet.k0().size() == 1;
        if (isSingleColor) {
            this.c.setColor(dataSet.J0());
        }

        int size = buffer.c();
        for (int j = 0; j < size; j += 4) {
            if (!this.a_5.z(buffer.b[j + 2])) {
                continue;
            }
            // make sure the lines don't do shitty things outside bounds
            if (!this.a_5.A(buffer.b[j])) {
                break;
            }
            if (!isSingleColor) {
                // Set the color for the currently drawn value. If the index
                // is out of bounds, reuse colors.
                this.c.setColor(dataSet.U(j / 4));
            }

            // Vertical gradient from the bar bottom (b[j + 3]) to its top (b[j + 1]). If both F()
            // and r0() are set, the per-entry shader below replaces this one.
            if (dataSet.F() != null) {
                x1.a_2 gradientColor = dataSet.F();
                this.c.setShader(
                        new LinearGradient(
                                buffer.b[j],
                                buffer.b[j + 3],
                                buffer.b[j],
                                buffer.b[j + 1],
                                gradientColor.b(),
                                gradientColor.a(),
                                Shader.TileMode.CLAMP));
            }

            if (dataSet.r0() != null) {
                this.c.setShader(
                        new LinearGradient(
                                buffer.b[j],
                                buffer.b[j + 3],
                                buffer.b[j],
                                buffer.b[j + 1],
                                dataSet.P0(j / 4).b(),
                                dataSet.P0(j / 4).a(),
                                Shader.TileMode.CLAMP));
            }

            // bar with rounded top corners
            RectF rectF = new RectF(buffer.b[j], buffer.b[j + 1],
                    buffer.b[j + 2], buffer.b[j + 3]);
            // The radii array holds x/y pairs clockwise from top-left, so the two top corners get
            // a radius of 10 and the bottom corners stay square. The border is still drawn as a
            // plain rectangle.
            Path path = new Path();
            path.addRoundRect(rectF, new float[]{
                    10, 10, 10, 10,
                    0, 0, 0, 0},
                    Path.Direction.CCW);
            c.drawPath(path, this.c);

            if (drawBorder) {
                c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2],
                        buffer.b[j + 3], borderPaint);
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
    private void prepareBarHighlight(float x, float top, float bottom, float width, a2.g_2 trans) {
        // rectBuffer is shared, so each highlight overwrites it and it holds only the latest one.
        rectBuffer.set(x - width, top, x + width, bottom);
        trans.n(rectBuffer, this.b.b());
    }

    /**
     * Sets the draw position of the highlight to the top center of the bar.
     */
    private void setHighlightPosition(t1.d_2 high, RectF bar) {
        high.m(bar.centerX(), bar.top);
    }

    @Override
    public void e(Canvas c) {

        // if values are drawn
        if (g(chart)) {

            List<v1.a_2> dataSets = chart.getBarData().g();

            final float valueOffsetPlus = a2.i_2.e(4.5f);
            float posOffset = 0f;
            float negOffset = 0f;
            boolean drawValueAboveBar = chart.c();
            int dataSetCount = chart.getBarData().f();
            for (int i = 0; i < dataSetCount; i++) {

                v1.a_2 dataSet = dataSets.get(i);

                if (!i(dataSet)) {
                    continue;
                }
                // apply the text-styling defined by the DataSet
                a(dataSet);
                boolean isInverted = chart.e(dataSet.E0());

                // The height of "8" stands for the height of every value label.
                float textHeight = a2.i_2.a(this.f, "8");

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
                p1.a_2 buffer = barBuffers[i];

                final float phaseY = this.b.b();

                s1.d_2 formatter = dataSet.K();

                a2.e_2 iconsOffset = a2.e_2.d(dataSet.I0());
                iconsOffset.c = a2.i_2.e(iconsOffset.c);
                iconsOffset.d = a2.i_2.e(iconsOffset.d);

                // if only single values are drawn (sum)
                if (!dataSet.y0()) {

                    // In non-stacked sets each entry owns exactly four buffer floats, so j / 4 is
                    // the entry index.
                    for (int j = 0; j < buffer.b.length * this.b.a(); j += 4) {

                        // Labels are centred on the bar's horizontal middle.
                        float x = (buffer.b[j] + buffer.b[j + 2]) / 2f;
                        if (!this.a_5.A(x)) {
                            break;
                        }
                        if (!this.a_5.D(buffer.b[j + 1])
                                || !this.a_5.z(x)) {
                            continue;
                        }

                        BarEntry entry = dataSet.O(j / 4);
                        float val = entry.c();

                        if (dataSet.z0()) {
                            String formattedValue = formatter.b(entry);

                            // calculate the correct offset depending on the sign of the value
                            float y = val >= 0 ? buffer.b[j + 1] + posOffset
                                    : buffer.b[j + 3] + negOffset;

                            drawValue(c, formattedValue, x, y, dataSet.f0(j / 4));
                        }

                        if (entry.b() != null && dataSet.w()) {

                            Drawable icon = entry.b();

                            float y = val >= 0 ? buffer.b[j + 1] + posOffset
                                    : buffer.b[j + 3] + negOffset;
                            a2.i_2.f(
                                    c,
                                    icon, (int) (x + iconsOffset.c),
                                    (int) (y + iconsOffset.d),
                                    icon.getIntrinsicWidth(),
                                    icon.getIntrinsicHeight());
                        }
                    }

                } else {

                    a2.g_2 trans = chart.a(dataSet.E0());

                    // In a stacked set an entry uses four floats per stack value, or four when
                    // entry.j() is null, so bufferIndex and index advance separately.
                    int bufferIndex = 0;
                    int index = 0;

                    while (index < dataSet.H0() * this.b.a()) {

                        BarEntry entry = dataSet.O(index);

                        float[] vals = entry.j();

                        float x = (buffer.b[bufferIndex] + buffer.b[bufferIndex + 2]) / 2f;

                        int color = dataSet.f0(index);

                        // we still draw stacked bars, but there is one
                        // non-stacked
                        // in between
                        if (vals == null) {
                            if (!this.a_5.A(x)) {
                                break;
                            }

                            if (!this.a_5.D(buffer.b[bufferIndex + 1])
                                    || !this.a_5.z(x)) {
                                // Both counters move together when a bar is skipped, or later
                                // labels would read another bar's coordinates.
                                bufferIndex += 4;
                                index++;
                                continue;
                            }

                            if (dataSet.z0()) {
                                drawValue(c, formatter.b(entry),
                                        x,
                                        buffer.b[bufferIndex + 1] +
                                                (entry.c() >= 0 ? posOffset : negOffset),
                                        color);
                            }

                            if (entry.b() != null && dataSet.w()) {

                                Drawable icon = entry.b();

                                float px = x;
                                float py = buffer.b[bufferIndex + 1] +
                                        (entry.c() >= 0 ? posOffset : negOffset);

                                a2.i_2.f(
                                        c,
                                        icon,
                                        (int) (px + iconsOffset.c),
                                        (int) (py + iconsOffset.d),
                                        icon.getIntrinsicWidth(),
                                        icon.getIntrinsicHeight());
                            }
                        } else {

                            float[] transformed = new float[vals.length * 2];

                            float posY = 0f;
                            // Positive values stack upward from zero in posY. Negative ones start
                            // at -entry.g() and climb back toward zero in negY. For example, vals
                            // {3, -2, 5} with g() of 2 give y values 3, -2 and 8.
                            float negY = -entry.g();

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

                            trans.k(transformed);

                            for (int k = 0;
                                 k < transformed.length; k += 2) {

                                final float val = vals[k / 2];
                                // drawBelow reads posY and negY after the whole stack. A zero
                                // value goes below when the stack had positive values and negY
                                // ended at 0.
                                final boolean drawBelow = (val == 0.0f && negY == 0.0f && posY > 0.0f) ||
                                        val < 0.0f;
                                float y = transformed[k + 1] + (drawBelow ? negOffset : posOffset);

                                if (!this.a_5.A(x)) {
                                    break;
                                }

                                if (!this.a_5.D(y) || !this.a_5.z(x)) {
                                    continue;
                                }

                                if (dataSet.z0()) {
                                    drawValue(c, formatter.c(val, entry),
                                            x,
                                            y,
                                            color);
                                }

                                if (entry.b() != null && dataSet.w()) {

                                    Drawable icon = entry.b();

                                    a2.i_2.f(
                                            c,
                                            icon,
                                            (int) (x + iconsOffset.c),
                                            (int) (y + iconsOffset.d),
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

                // iconsOffset is passed to a2.e_2.f once the data set is done and is not used
                // after that.
                a2.e_2.f(iconsOffset);
            }
        }
    }

    /**
     * Draws a value at the specified position on the canvas.
     */
    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        this.f.setColor(color);
        c.drawText(valueText, x, y, this.f);
    }

    @Override
    public void c(Canvas c) {
    }

    @Override
    public void d(Canvas c, t1.d_2[] indices) {

        r1.a_2 barData = chart.getBarData();

        for (t1.d_2 high : indices) {

            v1.a_2 set = barData.e(high.d());

            if (set == null || !set.L0()) {
                continue;
            }

            BarEntry e = set.t(high.h(), high.j());

            if (!h(e, set)) {
                continue;
            }

            a2.g_2 trans = chart.a(set.E0());

            this.d.setColor(set.C0());
            this.d.setAlpha(set.q0());

            boolean isStack = (high.g() >= 0 && e.k()) ? true : false;

            final float y1;
            final float y2;

            if (isStack) {

                if (chart.d()) {

                    y1 = e.h();
                    y2 = -e.g();

                } else {

                    t1.j_2 range = e.i()[high.g()];

                    throw new NullPointerException();
                }

            } else {
                y1 = e.c();
                y2 = 0.f;
            }

            // prepareBarHighlight extends width to each side, so half of u() makes the highlight
            // as wide as the bar. A non-stacked highlight runs from e.c() to 0.
            prepareBarHighlight(e.f(), y1, y2, barData.u() / 2f, trans);

            setHighlightPosition(high, rectBuffer);

            c.drawRect(rectBuffer, this.d);
        }
    }

}
