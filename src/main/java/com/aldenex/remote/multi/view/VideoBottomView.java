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
 * Bottom bar with info, play and mute areas. An info tap reaches onClick but matches no case.
 */
public class VideoBottomView extends LinearLayout implements
        View.OnClickListener {

    private LinearLayout infoLayout;
    private LinearLayout playLayout;
    private LinearLayout muteLayout;
    private ImageView infoIcon;
    private ImageView playIcon;
    private ImageView muteIcon;
    public MediaLocalInfo info;
    public boolean playing = false;

    /**
     * Only the AttributeSet constructor inflates the layout, so the icons stay null here.
     */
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

    /**
     * Always null; setListener ignores its argument.
     */
    public VideoBottomView.BottomViewListener getListener() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_layout:
                // Toggles only the local flag and the icon; no playback command is sent.
                playing=!playing;
                setPlayImageState(playing);
                break;
            case R.id.mute_layout:
                // Sends the remote mute key without changing muteIcon; setMuteImage updates the
                // icon.
                RemoteKeySender.getInstance().sendKey2("KEY_MUTE");
                break;
        }
    }


    public void setInfo(MediaLocalInfo info) {
        this.info = info;
    }

    public void setListener(VideoBottomView.BottomViewListener l) {

    }

    public void setMuteImage(boolean selected) {
        if (muteIcon != null) {
            muteIcon.setImageResource(selected?R.drawable.icon_mute:R.drawable.icon_unmute);
        }
    }

    /**
     * playIcon must be non-null, because there is no null check here as in setMuteImage.
     */
    public void setPlayImageState(boolean playing) {
        playIcon.setImageResource(playing ? R.drawable.icon_play_white : R.drawable.icon_pause_white);

    }

    /**
     * Changes the flag without touching the icon; call setPlayImageState to match them.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public interface BottomViewListener {

    }

}
