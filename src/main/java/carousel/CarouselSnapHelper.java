/*
 * attach adds a scroll listener to a RecyclerView laid out by CarouselLayoutManager; each call
 * adds another listener.
 */
package carousel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mig35.carousellayoutmanager.CarouselLayoutManager;

/**
 * Tells a listener which item ended up in the middle of a carousel once scrolling has stopped.
 */
public class CarouselSnapHelper {

    public interface CarouselSnapListener {
        void onItemSnapped(RecyclerView recyclerView, CarouselLayoutManager layoutManager, View viewSnapped);
    }

    public static void attach(final CarouselSnapListener listener, RecyclerView recyclerView, final CarouselLayoutManager layoutManager) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only an idle state with no offset from centre counts; if scrolling stops with an
                // item off-centre, nothing is reported until a later scroll ends centred.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager.getOffsetCenterView() != 0) {
                    return;
                }
                View snapped = layoutManager.findViewByPosition(layoutManager.getCenterItemPosition());
                // The centre position may have no laid-out view; then nothing is reported.
                if (snapped != null) {
                    listener.onItemSnapped(rv, layoutManager, snapped);
                }
            }
        });
    }
}
