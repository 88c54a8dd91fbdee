/*
 * Shows local media as a three-column grid of square thumbnails loaded from each item's file path,
 * with a caption that formatDuration builds from the item's fileSize. Rows come from dataList,
 * inherited from BaseRecyclerAdapter, and a tap opens video playback through ActivityLauncher with
 * that cell's index.
 */
package mediapicker;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;

import app.util.AppUtils;
import app.util.CollectionUtil;
import app.util.ViewUtils;

import account.ActivityLauncher;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.media.MediaLocalInfo;

import base.BaseRecyclerAdapter;

import java.io.File;

public class MediaGridAdapter extends BaseRecyclerAdapter<MediaGridAdapter.GridHolder, MediaLocalInfo> {
    private int cellSize;

    public MediaGridAdapter(Context context) {
        // Cells are one third of the screen width, so a 1080 px screen gives 360 px cells, and the
        // holder applies this to both sides of the thumbnail.
        cellSize = ViewUtils.getScreenWidth(context) / 3;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.holder_video_grid;
    }

    @Override
    public void bindItem(GridHolder viewHolder, final int position, int viewType) {
        // Returns without binding when the list is empty, which leaves the holder's earlier
        // content in place.
        if (CollectionUtil.isEmptyList(dataList))
            return;
        viewHolder.sizeText.setVisibility(View.VISIBLE);
        viewHolder.sizeText.setText(AppUtils.getInstance().formatDuration(dataList.get(position).fileSize));
        Uri uri = Uri.fromFile(new File(dataList != null ? dataList.get(position).filePath : ""));
        ImageLoader.getInstance().loadScaledImage(viewHolder.sizeText.getContext(), uri, viewHolder.thumbnail, ImageView.ScaleType.CENTER_CROP);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed to the player, not the media item itself.
                ActivityLauncher.openVideoPlay(v.getContext(), position);
            }
        });
    }

    @Override
    public GridHolder createViewHolder(View itemView, int viewType) {
        return new GridHolder(itemView);
    }

    class GridHolder extends BaseViewHolder {
        ImageView thumbnail;
        TextView sizeText;

        GridHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_thumb);
            sizeText = view.findViewById(R.id.tv_video_size);
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            thumbnail.setLayoutParams(params);
        }
    }
}
