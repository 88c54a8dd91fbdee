/*
 * Control panel for media pushed to a TV. Taps on its close button and on the MusicProgressView,
 * whose clicks are routed back here, either report to a ControlViewListener (close, previous,
 * next) or act through PushManager and RemoteKeySender (play or pause, restart from zero, mute).
 * updateMediaInfo and setPlaying copy the reported playback state into the progress view. The
 * playing flag that setPlaying keeps decides which command the play button sends.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.MediaInfo;

import app.ble.scan.PushManager;
import app.device.remote.RemoteKeySender;
import app.util.TimeUtil;

public class  VideoControlView extends LinearLayout implements View.OnClickListener {

    private TextView closeButton;
    /**
     * Last state given to setPlaying; togglePlayPause reads it but never changes it.
     */
    private boolean playing = false;
    private MusicProgressView progressView;
    private ControlViewListener listener;

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.video_control_view, this);
        closeButton = (TextView)view.findViewById(R.id.close_text);
        progressView = (MusicProgressView)view.findViewById(R.id.progress_view);
        closeButton.setOnClickListener(this);
        // Routes the progress view's clicks to onClick here.
        progressView.setListener(VideoControlView.this);
    }

    public boolean isPlaying() {
        return playing;
    }

    public VideoControlView.ControlViewListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_text:
                // Close hides the view and tells the listener, which ends the push.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onStop();
                }
                break;
            case R.id.image_prev:
                if (listener != null) {
                    listener.onPrevious();
                }
                break;
            case R.id.image_next:
                if (listener != null) {
                    listener.onNext();
                }
                break;
            case R.id.play_button:
                togglePlayPause();
                break;
            case R.id.single_image:
                // The mode button restarts the pushed media from position 0 instead of changing a
                // mode.
                PushManager.getInstance().seekRender(0L);
                break;
            case R.id.channel_mute_image:
                RemoteKeySender.getInstance().sendKey2("KEY_MUTE");
                break;
        }
    }

    private void togglePlayPause() {

        // Playing sends pause and anything else sends play; the flag waits for setPlaying, so two
        // taps before it changes send the same command.
        if (isPlaying()) {
            PushManager.getInstance().pauseRender();
        } else {
            PushManager.getInstance().playRender();
        }

    }
    public void setListener(VideoControlView.ControlViewListener l) {
        this.listener = l;
    }

    /** Shows the TV's play report: its position and length are in seconds. */
    public void updateMediaInfo(MediaInfo info) {
        // The bar works in seconds while the labels multiply by 1000 before formatting: a curtime
        // of 75 sets the bar to 75 and formats 75000.
        progressView.setMaxProgress(info.getTotaltime());
        progressView.setProgress((int) info.getCurtime());
        progressView.setDuration(TimeUtil.formatTime((int) info.getTotaltime() * 1000));
        progressView.setCurrentText(TimeUtil.formatTime((int) info.getCurtime() * 1000));
    }

    public void setMuteImage(boolean selected) {
        if (progressView != null) {
            progressView.setMuteImage(selected);
        }

    }

    public void setPlaying(boolean playing) {
        // Also swaps the progress view's play icon to match.
        this.playing = playing;

        if (progressView != null) {
            progressView.setPlayOrPause(playing);
        }
    }


    public interface ControlViewListener {
        void onPrevious();

        void onNext();

        void onStop();
    }

}
