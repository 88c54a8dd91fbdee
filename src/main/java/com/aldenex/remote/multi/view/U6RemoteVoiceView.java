/*
 * Push-to-talk voice panel. Touching the mic schedules a 20-second timeout, and the long press
 * that follows starts listening: it sends KEY_VOICEDOWN, starts the voice session on the publish
 * manager, starts the VoiceRecorder and runs the mic animation. Lifting or cancelling the touch
 * cancels the timeout, stops recording and returns the UI to idle. If the mic is still held after
 * 20 s, timeoutTask stops recording and posts a coded value on EventBus. voiceActive ensures the
 * recorder is stopped at most once per start.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import util.coded.IntegerCodedValue;

import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;

import account.VoiceRecorder;

import app.device.remote.RemoteKeySender;

import app.util2.TimerUtil;

public class U6RemoteVoiceView extends RelativeLayout implements OnClickListener {

    TextView voiceHintText;
    TextView voiceStatusText;

    private ImageView closeButton;
    private LinearLayout micButton;
    private ImageView micIcon;
    private AnimationDrawable listeningAnimation;
    private VoiceRecorder voiceController;

    /**
     * Runs when the mic has been held for 20 s without release. It stops the recording but leaves
     * the UI as it is, and posts the coded value so EventBus subscribers can react.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stopVoice();
            EventBus.getDefault().post(new IntegerCodedValue(1090));
        }
    };
    private ScheduledExecutorService timeoutExecutor;
    /**
     * Set true by startListening and cleared by the first stopVoice after it.
     */
    boolean voiceActive = false;

    public U6RemoteVoiceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public U6RemoteVoiceView(Context context) {
        super(context);
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.remote_nike_voicer, this);

        this.voiceHintText = rootView.findViewById(R.id.voice_hint_text);
        this.voiceStatusText = rootView.findViewById(R.id.voice_status_hint_text);
        this.closeButton = rootView.findViewById(R.id.close_btn);
        this.micButton = rootView.findViewById(R.id.mic_btn);

        this.micIcon = rootView.findViewById(R.id.mic_icon);
        // The cast needs the mic icon's drawable to be an AnimationDrawable. setListening(false)
        // then puts the panel into its idle text and alpha state.
        this.listeningAnimation = (AnimationDrawable) micIcon.getDrawable();
        setListening(false);
        initListeners();
    }

    private void initListeners() {
        this.voiceController = new VoiceRecorder();
        this.closeButton.setOnClickListener(this);
        // The root view also routes clicks to onClick, which ignores any id but close_btn.
        this.setOnClickListener(this);
        this.micButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        micButton.setAlpha(1.0f);
                        // The timeout counts from touch down, not from the later long press that
                        // starts recording, so recording runs somewhat less than 20 s before the
                        // timeout fires.
                        scheduleTimeout();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        cancelTimeout();
                        resetVoiceView();
                        break;
                    }

                }
                // Returning false lets the view's own touch handling run, which is what detects
                // the long press and fires the listener below.
                return false;
            }
        });
        this.micButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startVoiceInput();
                return false;
            }
        });
    }

    private void startListening() {
        voiceActive = true;
        if (listeningAnimation != null) {
            listeningAnimation.start();
        }
        // Sends the key to the TV first, then starts the remote voice session, then starts local
        // recording.
        RemoteKeySender.getInstance().sendKey2("KEY_VOICEDOWN");
        SdkMqttPublishManager.getInstance().startVoice();
        voiceController.startRecording();
    }

    private void scheduleTimeout() {
        // Cancels any pending schedule first, so repeated touches leave only one timeout waiting.
        cancelTimeout();
        timeoutExecutor = TimerUtil.schedule(timeoutTask, 20000L);
    }

    public void hideViews() {
        closeButton.setVisibility(View.INVISIBLE);
        micButton.setVisibility(View.INVISIBLE);
    }

    public void setListening(boolean listening) {
        // Without an animation drawable this method changes nothing, including the texts and
        // alpha.
        if (listeningAnimation != null) {
            if (listening) {
                listeningAnimation.start();
                voiceStatusText.setVisibility(View.GONE);
                micIcon.setVisibility(View.VISIBLE);
                voiceHintText.setText(R.string.release_to_speech);
                // Half alpha marks the mic as active. The next ACTION_DOWN sets it back to full
                // before any new long press.
                micButton.setAlpha(0.5f);
            } else {
                listeningAnimation.stop();
                micIcon.setVisibility(View.GONE);
                voiceStatusText.setVisibility(View.VISIBLE);
                voiceHintText.setText(R.string.press_start);
                micButton.setAlpha(1.0f);
            }
        }
    }

    public void showViews() {
        closeButton.setVisibility(View.VISIBLE);
        micButton.setVisibility(View.VISIBLE);
    }

    public void startVoiceInput() {
        startListening();
        setListening(true);
    }

    public void stopVoice() {
        // After a timeout followed by a release, only the first call reaches stopRecording.
        if (voiceActive) {
            voiceActive = false;
            voiceController.stopRecording();
        }
    }

    public void cancelTimeout() {
        if (timeoutExecutor != null) {
            TimerUtil.cancel(timeoutExecutor);
        }
    }

    public void resetVoiceView() {
        stopVoice();
        setListening(false);
        showViews();
    }

    @Override
    public void onClick(View v) {
        if (R.id.close_btn == v.getId()) {
            setListening(false);
            // Closing stops the animation and hides the whole panel; the recorder is stopped only
            // through stopVoice.
            setVisibility(GONE);
        }
    }
}
