/*
 * Voice input panel. Holding the start area sends the voice key, tells SdkMqttPublishManager to
 * start voice, starts a VoiceRecorder and plays a listening animation; releasing it stops the
 * animation and the recorder. The listening flag links the two halves, so the recorder is stopped
 * only after it was started. Only the attribute constructor inflates the layout and wires the
 * listeners. The close image resets the panel and hides it.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.manager.ThemeManager;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.constant.KeyCode;
import account.VoiceRecorder;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

public class RemoteVoiceView extends RelativeLayout implements android.view.View.OnClickListener{

    private ImageView closeImage;
    private ImageView animImage;
    private LinearLayout startVoiceLayout;
    private AnimationDrawable animation;
    private VoiceRecorder recognizer;
    TextView voiceText;
    TextView voiceNotifyText;
    /**
     * True between startRecognizer and the next stopRecognizer.
     */
    boolean listening = false;

    public RemoteVoiceView(Context context) {
        super(context);
    }

    public RemoteVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(
                !ThemeManager.getInstance().isLoewe?R.layout.view_speech_recognition:R.layout.view_speech_recognition_loewe,
                this
        );
        voiceText = (TextView) v.findViewById(R.id.text_voice);
        voiceNotifyText = (TextView) v.findViewById(R.id.text_voice_notify);
        closeImage = v.findViewById(R.id.image_close);
        startVoiceLayout = v.findViewById(R.id.linear_start_voice);
        animImage = v.findViewById(R.id.image_anim);
        // The image's drawable must be an AnimationDrawable or this cast throws; while it is null,
        // setAnimating does nothing at all.
        animation = (AnimationDrawable) animImage.getDrawable();
        // Starts idle: notification text shown, animation hidden and the long-press prompt
        // displayed.
        setAnimating(false);
        setupListeners();

    }

    public void setAnimating(boolean starting){
        if (animation != null){
            if (starting){
                animation.start();
                voiceNotifyText.setVisibility(View.GONE);
                animImage.setVisibility(View.VISIBLE);
                voiceText.setText(R.string.vidaa_voice_release);
            }else {
                animImage.setVisibility(GONE);
                voiceNotifyText.setVisibility(View.VISIBLE);
                animation.stop();
                voiceText.setText(R.string.vidaa_voice_long_press);
            }
        }
    }

    private void setupListeners() {
        recognizer = new VoiceRecorder();
        closeImage.setOnClickListener(this);
        // The panel itself takes clicks; its id is not image_close, so onClick does nothing for
        // them.
        setOnClickListener(this);
        startVoiceLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Release or cancel ends listening. False is returned so long-click detection on
                // this layout still runs.
                int action = event.getActionMasked();
                switch (action){
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                         finishListening();
                         break;
                }
                return false;
            }
        });
        // Listening begins only after a long press. A short tap reaches only finishListening,
        // which leaves the recorder untouched because listening is false.
        startVoiceLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                beginListening();
                return false;
            }
        });
    }

    public void beginListening() {
        startRecognizer();
        setAnimating(true);
    }

    private void stopRecognizer() {
        // Guarded so repeated up or cancel events call stopRecording at most once per start.
        if (listening){
            listening = false;
            recognizer.stopRecording();
        }
    }


    private void startRecognizer() {
        // The flag is set first so a release arriving after this point stops the recorder; the
        // key, the voice start request and the recording then follow in that order.
        listening = true;
        if (animation != null){
            animation.start();
        }
        SdkMqttPublishManager.getInstance().sendKey(KeyCode.KEY_VOICE);
        SdkMqttPublishManager.getInstance().startVoice();
        recognizer.startRecording();
    }


    public void finishListening() {
        setAnimating(false);
        stopRecognizer();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.image_close:
                // Close only resets the animation and hides the panel.
                setAnimating(false);
                setVisibility(View.GONE);
        }
    }
}
