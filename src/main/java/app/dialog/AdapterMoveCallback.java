/*
 * An ItemTouchHelper callback that lets the user reorder an AppListAdapter with a long-press drag
 * and turns swiping off. Whether a row can be picked up, and whether a drop onto a row is
 * accepted, both depend on the isMove() flag of the AppBean at that position. Moving, scale resets
 * and drag start are handed to the adapter's moveItem, resetItemScale and onItemDragStart.
 */
package app.dialog;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.AppBean;

import java.util.ArrayList;

import app.ui.adapter.AppListAdapter;

public class AdapterMoveCallback extends ItemTouchHelper.Callback {

    private AppListAdapter adapter;

    public AdapterMoveCallback(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // onSelectedChanged also fires with ACTION_STATE_IDLE and a null holder when a drag ends,
        // so only non-idle states notify the adapter.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            adapter.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The reset is skipped while the RecyclerView is computing layout, and the item keeps its
        // current scale.
        if (!recyclerView.isComputingLayout()) {
            adapter.resetItemScale(viewHolder);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        boolean isMoving = false;
        if (adapter != null) {
            ArrayList<AppBean> list = adapter.getApps();
            // Guards against NO_POSITION (-1), out-of-range positions and null items. Any of these
            // leaves isMoving false, which gives drag flags of 0, so the row cannot be dragged.
            if (list != null && position >= 0 && list.size() > position) {
                if (list.get(position) != null) {
                    isMoving = list.get(position).isMove();
                }
            }
        }
        final int dragFlags = isMoving ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT) : 0;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder dst) {
        int position = dst.getAdapterPosition();
        AppBean item = adapter.getApps().get(position);
        // A drop onto a non-movable row resets src's scale instead of moving it, and true is
        // returned either way.
        if (item.isMove()) {
            adapter.moveItem(src, dst);
        } else {
            adapter.resetItemScale(src);
        }
        return true;
    }

}
