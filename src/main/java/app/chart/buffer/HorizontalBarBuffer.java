/*
 * Builds the same bar rectangles as BarBuffer for a chart whose bars run horizontally, reusing the
 * inherited width, inversion and phase settings. The value range along y and the bar's x span are
 * computed exactly as in BarBuffer.feed. The two are then written into swapped slots, so the value
 * extent fills the horizontal positions and the x span fills the vertical ones.
 */
package app.chart.buffer;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarBuffer extends BarBuffer {
    public HorizontalBarBuffer(int size, int groupCount, boolean stacked) {
        super(size, groupCount, stacked);
    }

    @Override
    public void feed(IBarDataSet data) {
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

                // Slots are swapped so the value extent becomes left and right and the x span
                // becomes top and bottom; y = 3 at x = 1 with width 1 and phaseY 1 writes 0, 1.5,
                // 3, 0.5.
                addBarRect(bottom, right, top, left);
            }
            else {
                float posY = 0f;
                float negY = -e.getNegativeSum();
                float yStart = 0f;

                // fill the stack
                for (float value : vals) {

                    // Unlike BarBuffer.feed there is no separate zero case: a zero value takes
                    // this branch and gives a rect of no length at the current posY.
                    if (value >= 0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    }
                    else {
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
                    bottom *= phaseY;

                    // Same swapped slot order as the plain case, so each stack segment lies along
                    // the horizontal axis.
                    addBarRect(bottom, right, top, left);
                }
            }
        }

        reset();
    }
}
