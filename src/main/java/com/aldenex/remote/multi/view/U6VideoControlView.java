/*
 * Wraps a U6MusicProgressView and mirrors a VideoView's position into it. setPlayVideoView
 * supplies the player, and getLocalVideo copies its length and position once. updateProgress, run
 * through progressUpdater on the main-thread Handler, keeps refreshing through syncPosition while
 * the video plays and resets the display when it stops. Clicks inside the progress view come back
 * to onClick here.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.aldenex.remote.multi.R;

import app.util.Logger;
import app.util.TimeUtil;

import app.device.remote.RemoteKeySender;

public class  U6VideoControlView extends LinearLayout implements View.OnClickListener {
    public U6MusicProgressView progressView;
    private final String TAG = "U6VideoControlView";

    private boolean muted = false;
    private VideoView videoView;

    private boolean enabled = true;

    /**
     * Bound to the thread that built the view, so the ticks run on the UI thread.
     */
    private Handler handler = new Handler();
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    public U6VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_u6_music_progress_view, this);
        progressView = (U6MusicProgressView) view.findViewById(R.id.progress_view);
        progressView.setListener(U6VideoControlView.this);
    }

    private void updateProgress() {
        if(videoView==null){
            return;
        }
        // syncPosition both refreshes the display and returns the position used for the delay: at
        // 3250 ms the next tick comes 750 ms later, near 4000.
        if (videoView.isPlaying()) {
            // 计算下一次更新的延迟，确保每秒只更新一次
            handler.postDelayed(progressUpdater, 1000 - syncPosition() % 1000);
        } else {
            // Paused or stopped playback shows zero and drops any pending tick, which ends the
            // chain.
            progressView.setProgress(0);
            progressView.setCurrentText(TimeUtil.formatTime(0));
            handler.removeCallbacks(progressUpdater);
        }
    }

    public int syncPosition() {
        // Needs videoView to be set; only updateProgress checks for null before calling here.
        int position=videoView.getCurrentPosition();
        Logger.info(TAG, "position: " + position);
        // Within the last second the bar is filled to the full duration while the label keeps the
        // real position: with 60000 total and 59400 played, the bar reads 60000.
        if (videoView.getDuration() - position < 1000) {
            setProgress(videoView.getDuration());
            progressView.setCurrentText(TimeUtil.formatTime(position));
        } else {
            setProgress(position);
            progressView.setCurrentText(TimeUtil.formatTime(position));
        }
        return position;
    }

    public interface ControlListener {

    }

    public ControlListener getListener() {
        return null;
    }

    public void getLocalVideo() {
        Logger.info(TAG, "getCurrentPosition: " + (videoView != null));
        if (videoView != null) {
            progressView.setMaxProgress(videoView.getDuration());
            progressView.setDuration(TimeUtil.formatTime(videoView.getDuration()));
            Logger.info(TAG, "playVideoView.getDuration(): " + (videoView.getDuration()));
            progressView.setProgress(videoView.getCurrentPosition());
            progressView.setCurrentText(TimeUtil.formatTime(videoView.getCurrentPosition()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.single_image:
                // Flips the selected state of the progress view's single image.
                progressView.setSingleImage(!progressView.singleImage.isSelected());
                break;
            case R.id.channel_mute_image:
                // Mute goes out as a key through RemoteKeySender rather than muting the local
                // VideoView.
                RemoteKeySender.getInstance().sendKey2("KEY_MUTE");
                break;
        }
    }

    public void setCurrentProgress(int position) {
        if (videoView != null) {
            // Only seeks; the bar catches up on the next syncPosition.
            videoView.seekTo(position);
        }
    }

    public void setListener(ControlListener l) {
    }

    public void setMuteImage(boolean selected) {
        if (progressView != null) {
            progressView.setMuteImage(selected);
        }
    }

    public void setPlayVideoView(VideoView playVideoView) {
        videoView = playVideoView;
    }

    public void setProgress(int position) {
        // Writes to the progress view's bar directly and does nothing when the bar is absent.
        ProgressBar progressBar = progressView.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(position);
        }
    }

}
