package com.aldenex.remote.multi.adapter.media;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

import com.aldenex.remote.multi.R;

import java.util.ArrayList;
import java.util.List;

import base.BaseRecyclerAdapter;

/**
 * The older video screen's strip of frames: one item per second of the video (its time in ms),
 * each showing the frame the retriever takes at that time; the selected second is marked and a tap
 * reports its index.
 */
public class ThumbnailAdapter extends BaseRecyclerAdapter<ThumbnailAdapter.FrameHolder, Integer> {
    private MediaMetadataRetriever retriever;
    private String videoPath;
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_video_thumb;
    }

    @Override
    public void bindItem(FrameHolder holder, final int position, int viewType) {
        // The retriever was set to videoPath's file by the screen before the frames were handed in.
        if (retriever != null && videoPath != null) {
            holder.frameImage.setImageBitmap(retriever.getFrameAtTime(dataList.get(position) * 1000L));
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public FrameHolder createViewHolder(View itemView, int viewType) {
        return new FrameHolder(itemView);
    }

    public void setFrames(List<Integer> frames) {
        setItems(new ArrayList<>(frames));
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setRetriever(MediaMetadataRetriever retriever) {
        this.retriever = retriever;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class FrameHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView frameImage;

        public FrameHolder(View itemView) {
            super(itemView);
            frameImage = itemView.findViewById(R.id.image_frame);
        }
    }
}
