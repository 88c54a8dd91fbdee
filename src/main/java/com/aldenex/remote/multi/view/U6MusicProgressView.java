/*
 * A media control strip that inflates its child views, sends every button tap to one click
 * handler, and keeps a seek bar and two time labels in step with an attached MediaPlayer. Callers
 * attach the player with setMediaPlayer and then call startProgressUpdate. That call sets the bar
 * maximum and duration text from the player, then posts progressUpdater, which reads the current
 * position and posts itself again for the next whole second while the player is playing. A drag on
 * the bar seeks the local player in music mode; otherwise, on release, the position goes to
 * PushManager.seekRender. The repeat and single buttons advance one shared three-step mode
 * counter.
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

import com.aldenex.remote.multi.R;

import app.util.LocaleChannels;
import app.util.Logger;
import app.util.TimeUtil;

import app.ble.scan.PushManager;

import account.MediaLocalManager;

public class U6MusicProgressView extends RelativeLayout implements View.OnClickListener {

    ImageView peatImage;
    ImageView prevImage;
    ImageView nextImage;
    ImageView singleImage;
    public ImageView muteImage;
    public ImageView playPauseImage;
    public SeekBar progressBar;
    TextView currentTimeText;
    TextView durationText;
    private RelativeLayout controlLayout;
    private MediaPlayer mediaPlayer;
    /**
     * Read from the MusicProgressView styleable. True shows the repeat button and hides the single
     * button, and false does the reverse. It also decides whether releasing a drag seeks locally
     * or pushes the position.
     */
    private boolean isMusic = true;
    private View.OnClickListener listener;
    /**
     * Created on the constructing thread, so progressUpdater runs on that thread, and
     * stopProgressUpdate removes pending posts from this same handler.
     */
    private Handler handler = new Handler();

    /**
     * Skips attribute reading and inflation, so every child view field stays null; most setters
     * check their view for null and then do nothing.
     */
    public U6MusicProgressView(Context context) {
        super(context);
    }

    public U6MusicProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before inflation because inflateViews uses isMusic to pick which
        // of the repeat and single buttons is visible.
        readAttributes(attrs);
        inflateViews();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.MusicProgressView);
            // Index 0 of the styleable array; when the attribute is absent the view defaults to
            // music mode.
            isMusic = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
    }

    private void inflateViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // With a non-null root the layout's children attach to this view, and the returned view is
        // this view.
        View rootView = inflater.inflate(2131427586, this);

        controlLayout = rootView.findViewById(R.id.control_layout);
        peatImage = rootView.findViewById(R.id.peat_image);
        prevImage = rootView.findViewById(R.id.prev_image);
        nextImage = rootView.findViewById(R.id.next_image);
        playPauseImage = rootView.findViewById(R.id.play_or_pause_image);
        singleImage = rootView.findViewById(R.id.single_image);
        muteImage = rootView.findViewById(R.id.mute_image);
        progressBar = rootView.findViewById(R.id.progress_seekBar);
        currentTimeText = rootView.findViewById(R.id.current_progress_text);
        durationText = rootView.findViewById(R.id.duration_text);

        boolean isDomesticLocale;


        // The same two icon resources are swapped between the previous and next buttons depending
        // on this locale check.
        isDomesticLocale = LocaleChannels.isDomesticLocale();


        prevImage.setImageResource(isDomesticLocale ? 2131493014 : 2131493019);

        nextImage.setImageResource(isDomesticLocale ? 2131493019 : 2131493014);

        peatImage.setOnClickListener(this);
        prevImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        playPauseImage.setOnClickListener(this);
        singleImage.setOnClickListener(this);
        muteImage.setOnClickListener(this);
        // The control layout also routes to onClick, so a listener set through setListener
        // receives taps on the layout as well as on the buttons.
        controlLayout.setOnClickListener(this);


        peatImage.setVisibility(isMusic ? VISIBLE : GONE);
        singleImage.setVisibility(!isMusic ? VISIBLE : GONE);
        muteImage.setVisibility(VISIBLE);

        setupSeekBarListener();

        // Reapplies the mute icon when the inflated mute image already starts selected, so the
        // icon and the selected flag agree.
        if (isMuted()) {
            setMuteImage(true);
        }
    }

    /**
     * Posts again only while the player is playing, so the loop ends by itself on pause or stop
     * and has to be restarted through startProgressUpdate.
     */
    private void scheduleProgressUpdate() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            // Calculate the milliseconds until the next full second
            int progress = syncProgress();
            // Example: at position 2350 ms the delay is 1000 - 350 = 650, so the next update lands
            // at 3000 ms; at exactly 4000 ms the delay is a full 1000.
            int delay = 1000 - (progress % 1000);

            // Post the progressUpdater to run in the calculated delay
            handler.postDelayed(progressUpdater, delay);
        }
    }

    /**
     * The unit follows the caller: startProgressUpdate passes milliseconds, while the push path in
     * onStopTrackingTouch multiplies the bar position by 1000 before sending it.
     */
    public void setMaxProgress(long duration) {
        if (progressBar != null)
            progressBar.setMax((int) duration);
    }

    public void setupSeekBarListener() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek the player. The setProgress calls from syncProgress arrive
                // with fromUser false, so they do not feed back into seekTo.
                if (fromUser && !MediaLocalManager.getInstance().isVideoAvailable()) {
                    setCurrentProgress(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Stops the timed updates during a local music drag, so the loop does not move the
                // thumb while the user is holding it.
                if (!MediaLocalManager.getInstance().isVideoAvailable()) {
                    if (isMusic) {
                        stopProgressUpdate();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (!MediaLocalManager.getInstance().isVideoAvailable() && isMusic) {
                    // A playing player restarts the loop. A paused player only has its bar and
                    // time text synced to the position just sought, because the loop would stop at
                    // once.
                    if (mediaPlayer == null || mediaPlayer.isPlaying()) {
                        startProgressUpdate();
                    } else {
                        syncProgress();
                    }

                } else {
                    Logger.info("max == " + seekBar.getMax() + ",progress == " + seekBar.getProgress());
                    // The bar position is multiplied by 1000 before sending, so a position of 75
                    // becomes 75000.
                    PushManager.getInstance().seekRender(seekBar.getProgress() * 1000);
                }
                Logger.info("progress === " + seekBar.getProgress() + ",mediaManager.push ==- " + MediaLocalManager.getInstance().isVideoAvailable() + ",isMusic == " + isMusic);
            }

        });
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public int getProgress() {
        if (progressBar != null)
            return progressBar.getProgress();
        return 0;
    }

    public int getTotalProgress() {
        if (progressBar != null)
            return progressBar.getMax();
        return 0;
    }

    /**
     * Mute state lives only in the mute image's selected flag, which setMuteImage writes.
     */
    public boolean isMuted() {
        return muteImage != null && muteImage.isSelected();
    }

    /**
     * These three queries combine the image's selected flag with peatEnabled. While peatImage is
     * not null, exactly one of isPeatEnabled, isPeatSelected and isPeatDisabled is true.
     */
    public boolean isPeatEnabled() {
        return peatImage != null && !peatImage.isSelected() && peatEnabled;
    }

    public boolean isPeatSelected() {
        return peatImage != null && peatImage.isSelected();
    }

    public boolean isPeatDisabled() {
        return peatImage != null && !peatImage.isSelected() && !peatEnabled;
    }

    /**
     * True exactly when peatMode % 3 == 1; it starts true to match peatMode's starting value of 1.
     */
    boolean peatEnabled = true;
    /**
     * Shared by setPeatImage and setSingleImage. Each call increments it, and its remainder mod 3
     * picks the state, so calls to either method advance the same cycle.
     */
    private int peatMode = 1;

    // Each call advances the play mode through a cycle of three states
    public void setPeatImage(boolean peat) {
        // Traced from onClick with peatMode at 1: the first tap passes true and reaches 2, so the
        // image becomes selected. The second tap passes false and reaches 3 (remainder 0), leaving
        // the image unselected with peatEnabled false. The third passes true and reaches 4
        // (remainder 1), unselected with peatEnabled true, and the fourth returns to remainder 2.
        if (peatImage != null) {
            peatMode++;
            peatEnabled = peatMode % 3 == 1;
            int resId;
            if (peat && peatMode % 3 == 2) {
                resId = 2131493023;
            } else if (peatEnabled) {
                resId = 2131493024;
            } else {
                resId = 2131493021;
            }
            peatImage.setImageResource(resId);
            peatImage.setSelected(peat && peatMode % 3 == 2);
        }
    }

    public void setSingleImage(boolean on) {
        if (singleImage != null) {
            // Advances the same peatMode as setPeatImage, so mixing calls to the two moves one
            // shared cycle, though the icon chosen for each remainder differs here.
            peatMode++;
            peatEnabled = peatMode % 3 == 1;
            int resId;
            if (on && peatMode % 3 == 2) {
                resId = 2131493021;
            } else if (peatEnabled) {
                resId = 2131493048;
            } else {
                resId = 2131493024;
            }
            singleImage.setImageResource(resId);
            singleImage.setSelected(on && peatMode % 3 == 2);
        }
    }

    public void setPlayOrPause(boolean isPlaying) {
        if (playPauseImage != null) {
            playPauseImage.setImageResource(isPlaying ? 2131493018 : 2131493017);
        }
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void stopProgressUpdate() {
        if (handler != null) {
            // Removes only posts that are still pending, and has no effect when none are.
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Requires a non-null mediaPlayer. It writes the position in milliseconds to the bar and the
     * time text, then returns it for the delay calculation in scheduleProgressUpdate.
     */
    public int syncProgress() {
        int progress = mediaPlayer.getCurrentPosition();
        setProgress(progress);
        setCurrentText(TimeUtil.formatTime(progress));
        return progress;
    }

    /**
     * Each run calls scheduleProgressUpdate, which syncs the bar and posts this same runnable
     * again, forming the update loop.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            scheduleProgressUpdate();
        }
    };

    public void startProgressUpdate() {
        // Does nothing while video is available or before a player is attached; otherwise it
        // refreshes the maximum and the duration text from the player before starting the loop.
        if (!MediaLocalManager.getInstance().isVideoAvailable() && mediaPlayer != null) {
            int duration = mediaPlayer.getDuration();
            setMaxProgress(duration);
            setDuration(TimeUtil.formatTime(duration));
            handler.post(progressUpdater);
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The outer listener runs first for every click, including the control layout, before this
        // view toggles its own mute or repeat state; the listener therefore sees the state from
        // before the tap.
        if (listener != null) {
            listener.onClick(view);
        }
        switch (view.getId()) {
            case R.id.mute_image:
                setMuteImage(!muteImage.isSelected());
                break;
            case R.id.peat_image:
                setPeatImage(!peatImage.isSelected());
                Logger.debug("U6MusicProgressView", "onClick1: " + peatImage.isSelected());
                break;
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setSeekBarEnabled(boolean enabled) {
        // Until MediaLocalManager reports scanDone the bar stays enabled whatever is passed; after
        // that the argument applies.
        if (MediaLocalManager.getInstance().scanDone) {
            progressBar.setEnabled(enabled);
        } else {
            progressBar.setEnabled(true);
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

    public void setCurrentProgress(int progress) {
        if (mediaPlayer != null) {
            // Seeks the player only; the bar and the time text catch up on the next sync.
            mediaPlayer.seekTo(progress);
        }
    }

    public void setMuteImage(boolean selected) {
        if (muteImage != null) {
            // The icon and the selected flag change together, and isMuted reads that flag.
            muteImage.setImageResource(selected ? 2131493015 : 2131493022);
            muteImage.setSelected(selected);
        }
    }
}
