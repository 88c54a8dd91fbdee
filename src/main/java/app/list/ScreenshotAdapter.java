/*
 * Loads each screenshot URL into an item_tile row with ImageLoader. A tap passes the adapter's
 * whole list and the index of the tapped row to ActivityLauncher.openAppDetailImages. The URLs are
 * copied once at construction and are not changed after that.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;
import account.ActivityLauncher;
import base.BaseRecyclerAdapter;

/**
 * Screenshot URLs on the app detail screen. Tapping one opens the image viewer on the whole list,
 * starting at that screenshot.
 */
public class ScreenshotAdapter extends BaseRecyclerAdapter<ScreenshotAdapter.ScreenshotViewHolder, String> {

    public ScreenshotAdapter(List<String> urls) {
        // A copy of the list, so later changes to the caller's list do not reach this adapter.
        dataList = new ArrayList<>(urls);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_tile;
    }

    @Override
    public void bindItem(ScreenshotViewHolder holder, final int position, int viewType) {
        ImageLoader.getInstance().loadImageNoTransform(holder.itemView.getContext(), dataList.get(position), holder.image);
        // position is captured when the row is bound, and it is the index handed to the viewer.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's own list, so the viewer gets every screenshot and not just
                // the tapped one.
                ActivityLauncher.openAppDetailImages(v.getContext(), dataList, position);
            }
        });
    }

    @Override
    public ScreenshotViewHolder createViewHolder(View itemView, int viewType) {
        return new ScreenshotViewHolder(itemView);
    }

    public class ScreenshotViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView image;

        public ScreenshotViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_poster);
        }
    }
}
