/*
 * Drives a playback bar with a seek bar, current and total time labels, and prev, next, play,
 * repeat, mode and mute buttons. When MediaLocalManager's scanDone is false, the bar follows a
 * local VideoView: drags seek it, and a Handler tick chain refreshes the labels about once per
 * second. That chain is started by startProgressUpdates, reposted by scheduleProgressUpdate, and
 * ended by updateProgress or stopProgressUpdates. When scanDone is true, a drag only moves the
 * labels, and the release sends the position to PushManager.seekRender. Every click goes to the
 * outer listener before the mode and mute buttons are handled here, and setMediaPlayer must be
 * called before any tick or local seek has an effect.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.aldenex.remote.multi.R;

import app.util.LocaleChannels;
import app.util.Logger;
import app.util.TimeUtil;

import app.ble.scan.PushManager;

import account.MediaLocalManager;

public class U6VideoProgressView extends RelativeLayout implements
        View.OnClickListener {
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView repeatButton;
    private ImageView singleImage;
    public SeekBar seekBar;
    private TextView currentTimeText;
    private TextView durationText;
    private View.OnClickListener listener;
    private RelativeLayout controlViewll;
    /**
     * Taken from the layout attribute; it chooses between showing the mode button and the repeat
     * button, and decides whether ticks pause during a local drag.
     */
    private boolean musicMode = true;
    private ImageView muteImage;
    private ImageView playImage;
    private VideoView videoView;
    private Handler handler = new Handler();
    /**
     * True in the list state of the three-step mode cycle, false in single and mix.
     */
    private boolean normal = true;
    /**
     * Mode-cycle counter; its value modulo 3 selects list (1), single (2) or mix (0).
     */
    private int i = 1;
    /**
     * Play flag set only through setPlayOrPause, not read from the VideoView.
     */
    private boolean play = false;
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            scheduleProgressUpdate();
        }
    };

    public U6VideoProgressView(Context context) {
        super(context);
    }

    public U6VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.VideoProgressView);
            // Reads the styleable's first attribute by index; the view stays in music mode when
            // the attribute is missing or no attrs are given.
            musicMode = a.getBoolean(0,
                    true);
            a.recycle();
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_u6_video_progress_view, this);
        controlViewll = (RelativeLayout) view.findViewById(R.id.control_view_ll);
        repeatButton = (ImageView) view.findViewById(R.id.repeat_button);
        nextButton = (ImageView) view.findViewById(R.id.next_button);
        prevButton = (ImageView) view.findViewById(R.id.prev_button);
        playImage = (ImageView) view.findViewById(R.id.play_button);
        singleImage = (ImageView) view.findViewById(R.id.single_image);
        muteImage = (ImageView) view
                .findViewById(R.id.channel_mute_image);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        currentTimeText = (TextView) view.findViewById(R.id.currentTimeText);
        durationText = (TextView) view.findViewById(R.id.durationText);

        boolean localeChannel = LocaleChannels.isDomesticLocale();
        // Domestic locales put the plus icon on next and the minus icon on prev; elsewhere the two
        // are swapped.
        nextButton.setImageResource(localeChannel ? R.drawable.icon_channel_plush : R.drawable.icon_channel_minusu6);
        prevButton.setImageResource(localeChannel ? R.drawable.icon_channel_minusu6 : R.drawable.icon_channel_plush);

        repeatButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playImage.setOnClickListener(this);
        singleImage.setOnClickListener(this);
        muteImage.setOnClickListener(this);
        // The container has no case in onClick, so its taps only reach the outer listener.
        controlViewll.setOnClickListener(this);
        repeatButton.setVisibility(musicMode ? GONE : VISIBLE);
        singleImage.setVisibility(musicMode ? VISIBLE : GONE);
        muteImage.setVisibility(VISIBLE);

        setupSeekBar();
        // Brings the icon in line when the mute image starts out selected.
        if (isMuteSelected()) {
            setMuteImage(true);
        }
    }

    private boolean isMuteSelected() {
        return muteImage != null && muteImage.isSelected();
    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 判断是否是用户手动移动了seekbar上的进度条
                if (fromUser) {
                    // Local playback seeks the VideoView and refreshes the labels at once;
                    // updateProgress also drops the pending tick if the video is paused.
                    if (!MediaLocalManager.getInstance().scanDone) {
                        setCurrentProgress(progress);
                        if (videoView != null) {
                            updateProgress();
                        }
                    } else {
                        // Pushed playback moves only the bar and label while dragging; the seek is
                        // sent on release.
                        setProgress(progress);
                        setCurrentText(TimeUtil.formatTime(progress));
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops ticks during a local drag so they don't pull the thumb back.
                if (!MediaLocalManager.getInstance().scanDone && musicMode) {
                    stopProgressUpdates();
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!MediaLocalManager.getInstance().scanDone && musicMode) {
                    // A paused video gets one refresh; a playing video restarts the tick chain
                    // that was stopped at touch.
                    if (videoView != null) {
                        if (!videoView.isPlaying()) {
                            updateProgress();
                        } else {
                            startProgressUpdates();
                        }
                    }

                } else {
                    // Reached whenever either condition fails, so with musicMode off even local
                    // playback sends the release position to seekRender.
                    Logger.info(
                            "max == " + seekBar.getMax() + ",progress == "
                                    + seekBar.getProgress());
                    PushManager.getInstance().seekRender(
                            seekBar.getProgress());
                }
                Logger.info("progress === " + seekBar.getProgress()
                        + ",mediaManager.push ==- " + MediaLocalManager.getInstance().scanDone
                        + ",isMusic == " + musicMode);

            }

        });
    }

    /**
     * Each tick reposts itself after updating while the video plays, so the chain ends through
     * stopProgressUpdates, a null videoView, or playback no longer running.
     */
    private void scheduleProgressUpdate() {
        if (videoView != null) {
            int position = updateProgress();
            // 计算下一次更新的延迟，确保每秒只更新一次
            int delay = 1000 - (position % 1000);
            // updateProgress already cancels pending ticks when paused; this check keeps a new one
            // from being posted.
            if (videoView.isPlaying()) {
                handler.postDelayed(progressUpdater, delay);
            }
        }
    }

    private void setSingleImage(boolean click) {
        if (singleImage != null) {
            // Each tap advances the cycle: starting at 1 (list), the taps reach 2 (single), 3
            // (mix), then 4 (list again), and so on.
            i = i + 1;
            normal = (i % 3) == 1;
            // onClick passes the negated selected state, which is true whenever the cycle leaves
            // list, so single is shown on the step after list.
            singleImage.setImageResource(click && i % 3 == 2 ? R.drawable.icon_music_mode_single : (normal ? R.drawable.icon_music_mode_list : R.drawable.icon_music_mode_mix));
            singleImage.setSelected(click && i % 3 == 2);
        }
    }

    public void setMaxProgress(long duration) {
        if (seekBar != null) {
            // The seek bar works in whatever units the duration arrives in, milliseconds when it
            // comes from a VideoView.
            seekBar.setMax((int) duration);
        }
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void refreshProgress(boolean push) {
        if (videoView != null) {
            setMaxProgress(videoView.getDuration());
            setDuration(TimeUtil.formatTime(videoView.getDuration()));
            // With push, the bar keeps its current value and the label shows it; otherwise the bar
            // goes to 0 while the label shows the player's current position.
            setProgress(push && seekBar != null ? seekBar.getProgress() : 0);
            setCurrentText(TimeUtil.formatTime(push && seekBar != null ? (seekBar.getProgress()) : videoView.getCurrentPosition()));
        }
    }

    private int updateProgress() {
        int position = videoView.getCurrentPosition();
        Logger.info("U6VideoProgressView", "position: " + position);
        // In the last second the bar is drawn full while the label keeps the real position: 90000
        // total with 89500 played gives a full bar.
        if (videoView.getDuration() - position < 1000) {
            setProgress(videoView.getDuration());
            setCurrentText(TimeUtil.formatTime(position));
        } else {
            setProgress(position);
            setCurrentText(TimeUtil.formatTime(position));
        }

        // A paused video ends the tick chain here; callers need a non-null videoView because this
        // method does not check.
        if (!videoView.isPlaying()) {
            handler.removeCallbacks(progressUpdater);
            Logger.info("U6VideoProgressView", "else: " + position);
        }
        return position;
    }

    public boolean isPlaying() {
        return play;
    }

    public boolean isRepeatOff() {
        // Repeat off is the mix state: neither single nor list.
        return singleImage != null && !singleImage.isSelected() && !normal;
    }

    public boolean isSingleLoop() {
        return singleImage != null && singleImage.isSelected();
    }

    public boolean isRepeatAll() {
        return singleImage != null && !singleImage.isSelected() && normal;
    }

    public void stopProgressUpdates() {
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }
        // The outer listener has already seen the click; only the mode and mute buttons change
        // state here.
        switch (v.getId()) {
            case R.id.single_image:
                setSingleImage(!singleImage.isSelected());
                Logger.debug("U6VideoProgressView", "onClick1: " + repeatButton.isSelected());

                break;
            case R.id.channel_mute_image:
                // Only the icon and the selection change here; any real muting is left to the
                // listener.
                setMuteImage(!muteImage.isSelected());
                break;
        }
    }

    public void startProgressUpdates() {
        if (videoView != null) {
            // Sets the bar's range and the total label before the first tick, which post runs as
            // soon as the main thread is free.
            int d = videoView.getDuration();
            setMaxProgress(d);
            setDuration(TimeUtil.formatTime(d));
            // 使用Handler在主线程上执行定时器任务
            handler.post(progressUpdater);
        }
    }

    public void setCurrentProgress(int position) {
        if (videoView != null) {
            // Only seeks; the labels change on the next updateProgress.
            videoView.seekTo(position);
        }
    }

    public void setCurrentText(String text) {
        if (currentTimeText != null) {
            currentTimeText.setText(text);
        }
    }

    public void setDuration(String duration) {
        if (durationText != null) {
            durationText.setText(duration);
        }
    }

    public void setListener(View.OnClickListener l) {
        listener = l;
    }

    public void setMediaPlayer(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setMuteImage(boolean selected) {
        if (muteImage != null) {
            muteImage
                    .setImageResource(selected ? R.drawable.icon_video_mute : R.drawable.icon_video_display);
            muteImage.setSelected(selected);
        }
    }

    public void setPlayOrPause(boolean selected) {
        if (playImage != null) {
            play = selected;
            // A playing state shows the pause icon, since a tap then pauses.
            playImage.setImageResource(selected ? R.drawable.icon_music_pausebutton__logo : R.drawable.icon_video_play);
        }

    }

    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public void setSeekBarEnabled(boolean enabled) {
        // The enabled argument counts only once scanDone is true; before that the bar stays
        // enabled.
        if (MediaLocalManager.getInstance().scanDone) {
            seekBar.setEnabled(enabled);
        } else {
            seekBar.setEnabled(true);
        }
    }
}
