package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart's BarLineScatterCandleBubbleRenderer: base of the bar renderer. */
public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** True if the entry lies within the part of the set shown at the current x phase. */
    @SuppressWarnings("unchecked")
    protected boolean isInBoundsX(Entry e, IDataSet set) {
        if (e == null)
            return false;
        float entryIndex = set.getEntryIndex(e);
        return entryIndex < set.getEntryCount() * mAnimator.getPhaseX();
    }
}
