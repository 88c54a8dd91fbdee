/*
 * Lays out every item at the size measured from item 0, along one axis, with the offset's nearest
 * item centred in the view. Scrolling is clamped to the last item. Each placed child is handed to
 * the post-layout listener. A change of centre item is posted to the main looper for the selection
 * listeners.
 */
package com.mig35.carousellayoutmanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the carousel layout manager: a plain RecyclerView.LayoutManager that lays the items
 * out in one row (or column), each the size of the first item, with the current centre item in the
 * middle of the view. A post-layout listener may transform each child by its distance from the
 * centre; listeners hear when the centre item changes.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /** Changes a child after layout, given its distance in items from the centre. */
    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    private final int orientation;
    private PostLayoutListener postLayoutListener;
    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    private int scrollOffset = 0;
    private int itemSize = 0;
    private int centerItem = RecyclerView.NO_POSITION;
    private int pendingPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL && getChildCount() > 0;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL && getChildCount() > 0;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (state.getItemCount() - 1) * itemSize);
        int target = Math.max(0, Math.min(max, scrollOffset + delta));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (itemSize == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemSize = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = Math.min(pendingPosition, state.getItemCount() - 1) * itemSize;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = Math.min(scrollOffset, (state.getItemCount() - 1) * itemSize);
        fill(recycler, state);
    }

    /** Lays out the items that fall inside the view around the current offset. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (itemSize <= 0) {
            return;
        }
        int length = orientation == HORIZONTAL ? getWidth() : getHeight();
        int center = length / 2;
        for (int i = 0; i < state.getItemCount(); i++) {
            int start = center - itemSize / 2 + i * itemSize - scrollOffset;
            if (start + itemSize < 0 || start > length) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            if (orientation == HORIZONTAL) {
                int top = (getHeight() - getDecoratedMeasuredHeight(child)) / 2;
                layoutDecoratedWithMargins(child, start, top, start + itemSize, top + getDecoratedMeasuredHeight(child));
            } else {
                int left = (getWidth() - getDecoratedMeasuredWidth(child)) / 2;
                layoutDecoratedWithMargins(child, left, start, left + getDecoratedMeasuredWidth(child), start + itemSize);
            }
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, i - (float) scrollOffset / itemSize, orientation);
            }
        }
        // views that scrolled out of sight go back to the pool
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        int newCenter = Math.round((float) scrollOffset / itemSize);
        if (newCenter != centerItem) {
            centerItem = newCenter;
            // told after the layout pass, as a listener may change the adapter
            new Handler(Looper.getMainLooper()).post(() -> {
                for (OnCenterItemSelectionListener l : selectionListeners) {
                    l.onCenterItemChanged(newCenter);
                }
            });
        }
    }

    public int getCenterItemPosition() {
        return centerItem;
    }

    /** Pixels to scroll so the nearest item sits exactly in the centre. */
    public int getOffsetCenterView() {
        if (itemSize <= 0) {
            return 0;
        }
        return Math.round((float) scrollOffset / itemSize) * itemSize - scrollOffset;
    }

    public int getOrientation() {
        return orientation;
    }
}
