/*
 * Turns the entries of a bar data set into rectangles for drawing, stored as runs of four floats
 * (left, top, right, bottom) in the inherited buffer. feed visits entries up to the entry count
 * scaled by phaseX. A plain entry gives one rect between zero and its y. A stacked entry gives one
 * rect per stack value, with positive values piled up from zero and negative ones laid from the
 * negative sum upward. barWidth and inverted are read for every rect, so they must be set before
 * feed.
 */
package app.chart.buffer;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer extends ChartBuffer<IBarDataSet> {
    protected int dataSetIndex = 0;
    protected boolean inverted = false;
    /**
     * Width in x units; each bar spans x minus half to x plus half, so width 0.8 at x = 3 spans
     * 2.6 to 3.4.
     */
    protected float barWidth = 1f;

    protected int groupCount;
    protected boolean stacked;

    public BarBuffer(int size, int groupCount, boolean stacked) {
        super(size);
        this.groupCount = groupCount;
        this.stacked = stacked;
    }

    /**
     * Each rect advances index by four, so the size given to the constructor must allow four
     * floats per rect produced.
     */
    protected void addBarRect(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(IBarDataSet data) {
        // Kept as a float so partial phases still count: 10 entries with phaseX 0.55 give 5.5, and
        // the loop runs for i from 0 to 5.
        float size = data.getEntryCount() * phaseX;
        float barWidthHalf = this.barWidth / 2f;

        for (int i = 0; i < size; i++) {
            BarEntry e = data.getEntryForIndex(i);
            if (e == null) continue;

            float x = e.getX();
            float y = e.getY();
            float[] vals = e.getYVals();

            if (!stacked || vals == null) {
                float left = x - barWidthHalf;
                float right = x + barWidthHalf;
                float bottom, top;

                // Inverting swaps which end is called top, so bars are drawn toward the other side
                // of the zero baseline; non-inverted, y = -2 gives top 0 and bottom -2.
                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0)
                    top *= phaseY;
                else
                    bottom *= phaseY;

                addBarRect(left, top, right, bottom);
            }
            else {
                // posY is the top of the positive pile so far; negY walks up from the bottom of
                // the negative pile.
                float posY = 0f;
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (float value : vals) {

                    if (value == 0f && (posY == 0f || negY == 0f)) {
                        // a zero value while either stack is still empty gives a bar without height
                        y = value;
                        yStart = y;
                    }
                    else if (value >= 0f) {
                        // Positive values pile upward: values 2 then 3 give segments 0 to 2 and 2
                        // to 5, leaving posY at 5.
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    }
                    else {
                        // negY starts at the negated e.getNegativeSum() and moves up by each negative
                        // magnitude. If e.getNegativeSum() is 4, a value of -1 spans -4 to -3 and leaves negY
                        // at -3.
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom, top;

                    if (inverted) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= phaseY;
                    // Both ends are scaled because most segments do not touch zero; with phaseY
                    // 0.5 the segment 2 to 5 becomes 1 to 2.5.
                    bottom *= phaseY;

                    addBarRect(left, top, right, bottom);
                }
            }
        }
        
        reset();
    }

    public void setBarWidth(float barWidth) { this.barWidth = barWidth; }

    public void setDataSetIndex(int dataSetIndex) { this.dataSetIndex = dataSetIndex; }

    public void setInverted(boolean inverted) { this.inverted = inverted; }
}
