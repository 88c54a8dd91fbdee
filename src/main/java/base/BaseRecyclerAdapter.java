/*
 * Subclasses supply only a layout per view type, a holder factory and a bind step.
 * onCreateViewHolder inflates and wraps, and onBindViewHolder forwards with the row's view type.
 * The item list is shared by reference through getData and setItems.
 */
package base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base list adapter: keeps the item list, inflates the layout that getLayoutId gives, wraps it with
 * createViewHolder and fills it with bindItem.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder, T> extends RecyclerView.Adapter<VH> {
    protected ArrayList<T> dataList = new ArrayList<>();

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(VH holder, int position, int viewType);

    public abstract VH createViewHolder(View itemView, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // bindItem gets the same view type the holder was created for, so it can branch on it;
        // that is 0 unless getItemViewType is overridden.
        bindItem(holder, position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        // After setItems(null) the list is null, and this counts it as empty.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * This is the live list; a caller that changes it must notify the adapter itself.
     */
    public ArrayList<T> getData() {
        return dataList;
    }

    /** Shows the given list (kept, not copied) and redraws. */
    public void setItems(ArrayList<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
