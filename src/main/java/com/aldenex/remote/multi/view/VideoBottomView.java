/*
 * Bottom bar for a local video item that keeps its own playing flag and the MediaLocalInfo it was
 * given. Tapping play flips the flag, redraws the icon and reports the new value. Tapping mute
 * sends KEY_MUTE straight through RemoteKeySender without involving the listener.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.media.MediaLocalInfo;

import app.device.remote.RemoteKeySender;

/**
 * Bottom bar with info, play and mute areas. A play tap reports the new play state and an info
 * tap asks to push the video to the TV, both to the listener.
 */
public class VideoBottomView extends LinearLayout implements
        View.OnClickListener {

    private LinearLayout infoLayout;
    private LinearLayout playLayout;
    private LinearLayout muteLayout;
    private ImageView infoIcon;
    private ImageView playIcon;
    private ImageView muteIcon;
    /**
     * Only stored here and read back by callers.
     */
    public MediaLocalInfo info;
    /**
     * Flipped on each play tap; setPlaying changes it without touching the icon.
     */
    public boolean playing = false;
    private BottomViewListener listener;

    public VideoBottomView(Context context) {
        super(context);
    }

    public VideoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.bottom_view, this);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        infoIcon = (ImageView) view.findViewById(R.id.info_icon);
        playIcon = (ImageView) view.findViewById(R.id.play_button);
        muteIcon = (ImageView) view.findViewById(R.id.channel_mute_image);
        playLayout = (LinearLayout) view.findViewById(R.id.play_layout);
        muteLayout = (LinearLayout) view.findViewById(R.id.mute_layout);
        infoLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
    }

    public MediaLocalInfo getInfo() {
        return info;
    }

    public VideoBottomView.BottomViewListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_layout:
                // The flag flips before the icon and the listener see it, so the listener gets the
                // state after the tap.
                playing=!playing;
                setPlayImageState(playing);
                if (listener != null) {
                    listener.onPlayClick(playing);
                }
                break;
            case R.id.info_layout:
                if (listener != null) {
                    listener.onPushClick();
                }
                break;
            case R.id.mute_layout:
                // Mute is not reported to the listener and does not change the mute icon.
                RemoteKeySender.getInstance().sendKey2("KEY_MUTE");
                break;
        }
    }


    public void setInfo(MediaLocalInfo info) {
        this.info = info;
    }

    public void setListener(VideoBottomView.BottomViewListener l) {
        this.listener = l;
    }

    /** The bar has no seek bar, so no drag is ever under way. */
    public boolean isTracking() {
        return false;
    }

    public void setMuteImage(boolean selected) {
        if (muteIcon != null) {
            muteIcon.setImageResource(selected?R.drawable.icon_mute:R.drawable.icon_unmute);
        }
    }

    public void setPlayImageState(boolean playing) {
        playIcon.setImageResource(playing ? R.drawable.icon_play_white : R.drawable.icon_pause_white);

    }

    public void setPlaying(boolean playing) {
        // Keeps the next tap in step with playback changed elsewhere; call setPlayImageState to
        // redraw the icon as well.
        this.playing = playing;
    }

    public interface BottomViewListener {
        void onPlayClick(boolean playing);

        void onPushClick();
    }

}
