/*
 * A media control bar with repeat, previous, next, play or pause, push, expand and mute buttons
 * above a seek bar with current and total time texts. A layout attribute picks music mode, which
 * shows repeat and push, or the other mode, which shows expand and mute. For local playback the
 * caller sets a MediaPlayer and then calls startUpdates; a posted runnable then refreshes the bar
 * about once a second while the player is playing. When MediaLocalManager reports video available,
 * or music mode is off, a released drag sends a seek to PushManager instead of the player. Clicks
 * go to the outside listener first; the repeat button also toggles its own selected state.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldenex.remote.multi.R;

import account.MediaLocalManager;

import app.ble.scan.PushManager;

import app.util.LocaleChannels;
import app.util.Logger;
import app.util.TimeUtil;

public class MusicProgressView extends RelativeLayout implements View.OnClickListener {
    ImageView peatImage;
    ImageView prevImage;
    ImageView nextImage;
    ImageView playPauseImage;
    ImageView pushImage;
    ImageView expandImage;
    ImageView muteImage;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView durationText;
    private RelativeLayout containerLayout;
    /**
     * Read from styleable index 0. It stays true when the attribute is absent or no attributes are
     * given.
     */
    private boolean musicMode = true;
    private View.OnClickListener listener;
    private MediaPlayer mediaPlayer;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so ticks
     * run on that thread.
     */
    private Handler handler = new Handler();


    /**
     * Each run re-posts itself only through updateProgress while the player is playing, so the
     * loop ends by itself once playback pauses.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };


    /**
     * Only calls super. Views are not inflated here, so the fields stay null and the null-checked
     * setters do nothing.
     */
    public MusicProgressView(Context context) {
        super(context);
    }

    public MusicProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MusicProgressView);
            musicMode = array.getBoolean(0, true);
            array.recycle();
        }
    }

    private void setupSeekBar() {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek the player. Calls to setProgress from refreshProgress also
                // fire this callback, and this check stops them from seeking back into playback.
                if (fromUser && !MediaLocalManager.getInstance().isVideoAvailable()) {
                    setCurrentProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Ticks stop during a drag so the updater cannot move the thumb under the finger.
                if (!MediaLocalManager.getInstance().isVideoAvailable() && musicMode) {
                    stopUpdates();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!MediaLocalManager.getInstance().isVideoAvailable() && musicMode) {
                    // A paused player gets one refresh so the time text matches the dropped
                    // position. A playing player restarts the tick loop. startUpdates checks for a
                    // null player itself.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()){
                        refreshProgress();
                    }else {
                        startUpdates();
                    }
                } else {
                    Logger.info("max == " + seekBar.getMax() + ",progress == " + seekBar.getProgress());
                    // Taken when video is available or music mode is off. Progress is multiplied
                    // by 1000, so progress 90 is sent as 90000.
                    PushManager.getInstance().seekRender(seekBar.getProgress() * 1000);
                }
                Logger.info("progress === " + seekBar.getProgress() + "," + "mediaManager.push ==- " + MediaLocalManager.getInstance().isVideoAvailable() + ",isMusic == " + musicMode);
            }
        });
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_music_progress, this);
        peatImage = rootView.findViewById(R.id.image_peat);
        containerLayout = rootView.findViewById(R.id.layout_music_container);
        prevImage = rootView.findViewById(R.id.image_prev);
        nextImage = rootView.findViewById(R.id.image_next);
        playPauseImage = rootView.findViewById(R.id.image_play_pause);
        pushImage = rootView.findViewById(R.id.image_push);
        expandImage = rootView.findViewById(R.id.image_expand);
        muteImage = rootView.findViewById(R.id.image_mute);
        seekBar = rootView.findViewById(R.id.seekbar_progress);
        currentTimeText = rootView.findViewById(R.id.text_current_time);
        durationText = rootView.findViewById(R.id.text_duration);

        // For the domestic locale the previous and next icons trade places while the view ids
        // stay, so clicks keep their meaning and only the art mirrors.
        boolean domestic = LocaleChannels.isDomesticLocale();
        prevImage.setImageResource(domestic ? R.drawable.rc_btn_music_next : R.drawable.rc_btn_music_previous);
        nextImage.setImageResource(domestic ? R.drawable.rc_btn_music_previous : R.drawable.rc_btn_music_next);
        peatImage.setOnClickListener(this);
        prevImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        playPauseImage.setOnClickListener(this);
        pushImage.setOnClickListener(this);
        expandImage.setOnClickListener(this);
        muteImage.setOnClickListener(this);
        containerLayout.setOnClickListener(this);

        peatImage.setVisibility(musicMode ? View.VISIBLE : View.GONE);
        pushImage.setVisibility(musicMode ? View.VISIBLE : View.GONE);
        expandImage.setVisibility(musicMode ? View.GONE : View.VISIBLE);
        muteImage.setVisibility(musicMode ? View.GONE : View.VISIBLE);
        setupSeekBar();
        // Starts with repeat off and the button unselected, matching what onClick toggles from.
        setPeatImage(false);
    }

    private void updateProgress() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int progress = refreshProgress();
            // The delay lands the next tick on the next whole second: position 2350 gives 1000 -
            // 350 = 650 ms, so the next tick comes near 3000.
            handler.postDelayed(progressUpdater, 1000 - (progress % 1000));
        }
    }

    /**
     * Needs a non-null mediaPlayer; both callers check it. The position in milliseconds becomes
     * the seek bar value.
     */
    private int refreshProgress() {
        int position = mediaPlayer.getCurrentPosition();
        setProgress(position);
        setCurrentText(TimeUtil.formatTime(position));
        return position;
    }

    public void setMaxProgress(long total) {
        if (seekBar != null) {
            // The length is narrowed to int before it becomes the seek bar maximum.
            seekBar.setMax((int) total);
        }
    }


    public View.OnClickListener getListener() {
        return listener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void stopUpdates() {
        if (handler != null) {
            // The handler is created with the field, so this removes any tick already waiting.
            handler.removeCallbacks(progressUpdater);
        }
    }

    public void startUpdates() {
        // Only local playback is tracked. The maximum is set from the player's duration so
        // progress and seekTo share one unit, milliseconds.
        if (!MediaLocalManager.getInstance().isVideoAvailable()) {
            if (mediaPlayer != null) {
                int total = mediaPlayer.getDuration();
                setMaxProgress(total);
                setDuration(TimeUtil.formatTime(total));
                handler.post(progressUpdater);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The listener runs before the repeat toggle, so for the repeat button it still sees the
        // old selected state.
        if (listener != null) {
            listener.onClick(view);
        }
        if (view.getId() == R.id.image_peat) {
            setPeatImage(!peatImage.isSelected());
        }
    }

    public void setCurrentProgress(int position) {
        if (mediaPlayer != null) {
            // The position is in the player's milliseconds, the same unit startUpdates gives the
            // seek bar.
            mediaPlayer.seekTo(position);
        }
    }

    public void setCurrentText(String text) {
        if (currentTimeText != null) {
            currentTimeText.setText(text);
        }
    }

    public void setDuration(String text) {
        if (durationText != null) {
            durationText.setText(text);
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }


    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setMuteImage(boolean muted) {
        if (muteImage != null) {
            muteImage.setImageResource(muted ? R.drawable.rc_widget_music_mute_on : R.drawable.rc_widget_music_mute_off);
        }
    }

    public void setPeatImage(boolean repeat) {
        if (peatImage != null) {
            // The selected flag set here is the state onClick reads and inverts.
            peatImage.setImageResource(repeat ? R.drawable.rc_btn_music_reapte_on : R.drawable.rc_btn_music_reapte_off);
            peatImage.setSelected(repeat);
        }
    }

    public void setPlayOrPause(boolean play) {
        if (playPauseImage != null) {
            // While playing, the button shows pause, the action a tap would take.
            playPauseImage.setImageResource(play ? R.drawable.rc_btn_music_pause : R.drawable.rc_btn_music_play);
        }
    }

    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public void setPush(boolean push) {
        if (pushImage != null) {
            // The push icon only reflects the flag; the click goes to the outside listener.
            pushImage.setImageResource(push ? R.drawable.rc_btn_music_push_on : R.drawable.rc_btn_music_push_off);
        }

    }
}
