/*
 * A LinearLayoutManager whose smoothScrollToPosition scrolls the target item until its center
 * lines up with the center of the RecyclerView. It does this by swapping in a LinearSmoothScroller
 * whose calculateDtToFit measures the distance between the two centers.
 */
package com.ixsavo.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可以使指定的item居中的LinearLayoutManager.
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * The four-argument signature is the one RecyclerView calls when the layout manager is named
     * in XML.
     */
    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }
    // 参照原有的LinearSmoothScroller 简单实现
    private static class  CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the offset from the view's center to the box's center and ignores
            // snapPreference. Example: box 0..1000 has center 500 and view 100..300 has center
            // 200, so the result is 300 and the view moves 300 pixels to sit in the middle. Halves
            // are found by integer division, which truncates odd widths.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

}
