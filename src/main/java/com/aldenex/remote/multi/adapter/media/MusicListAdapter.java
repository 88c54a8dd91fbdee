package com.aldenex.remote.multi.adapter.media;

import android.view.View;

import com.aldenex.remote.multi.R;

import mediapicker.MediaListAdapter;

/**
 * The older music screen's track list: the current generation's MediaListAdapter rows (a tap
 * plays the track here), each with a push button that sends its track to the TV.
 */
public class MusicListAdapter extends MediaListAdapter {
    private ItemListener itemListener;

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_music;
    }

    @Override
    public void bindItem(ListHolder viewHolder, final int position, int viewType) {
        super.bindItem(viewHolder, position, viewType);
        viewHolder.itemView.findViewById(R.id.image_item_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onPushClick(position);
                }
            }
        });
    }

    public void setListener(ItemListener listener) {
        this.itemListener = listener;
        super.setListener(listener);
    }

    public interface ItemListener extends ItemClickListener {
        void onPushClick(int position);
    }
}
