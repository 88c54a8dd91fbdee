package com.mig35.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the carousel's CenterScrollListener: when scrolling stops, moves the nearest item to the centre. */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof CarouselLayoutManager) {
            CarouselLayoutManager lm = (CarouselLayoutManager) layoutManager;
            int delta = lm.getOffsetCenterView();
            if (delta != 0) {
                if (lm.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
                    recyclerView.smoothScrollBy(delta, 0);
                } else {
                    recyclerView.smoothScrollBy(0, delta);
                }
            }
        }
    }
}
