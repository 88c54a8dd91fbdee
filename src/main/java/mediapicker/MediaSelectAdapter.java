/*
 * Shows local media as thumbnails, with a check mark on at most one of them, the one at
 * selectedPosition. A tap is only reported to the SelectListener, and the mark moves only when the
 * caller passes an index to setSelectedPosition, which redraws every row.
 */
package mediapicker;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.common.ImageLoader;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.media.MediaLocalInfo;

import base.BaseRecyclerAdapter;

import java.io.File;

public class MediaSelectAdapter extends BaseRecyclerAdapter<MediaSelectAdapter.SelectHolder, MediaLocalInfo> {
    /**
     * -1 matches no row, so no mark is shown until a position is set.
     */
    private int selectedPosition = -1;
    private boolean multiSelect;
    SelectListener listener;

    public MediaSelectAdapter(boolean multiSelect, boolean showSize) {
        this.multiSelect = multiSelect;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.holder_select_thumb;
    }

    @Override
    public void bindItem(SelectHolder viewHolder, final int position, int viewType) {
        Uri uri = Uri.fromFile(new File(dataList != null ? dataList.get(position).filePath : ""));
        ImageLoader.getInstance().loadScaledImage(viewHolder.context, uri, viewHolder.thumbnail, ImageView.ScaleType.CENTER_CROP);
        if (selectedPosition != position) {
            // INVISIBLE keeps the mark's space in the layout, unlike GONE.
            viewHolder.checkMark.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkMark.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click leaves selectedPosition unchanged, and only setSelectedPosition moves
                // the mark.
                if (listener != null)
                    listener.onItemClick(position);

            }
        });
    }

    @Override
    public SelectHolder createViewHolder(View itemView, int viewType) {
        return new SelectHolder(itemView);
    }

    public class SelectHolder extends BaseViewHolder {
        Context context;
        FrameLayout frame;
        ImageView thumbnail;
        ImageView checkMark;

        public SelectHolder(View view) {
            super(view);
            // Keeps the item view's context for the ImageLoader call in bindItem.
            context = view.getContext();
            frame = view.findViewById(R.id.frame);
            thumbnail = view.findViewById(R.id.img_select_thumb);
            checkMark = view.findViewById(R.id.img_select_check);
        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds both the old and the new marked rows.
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean multiSelect) {
        // Also redraws every row after storing the flag.
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    public interface SelectListener {
        void onItemClick(int position);
    }
}
