/*
 * A row of remote buttons that send key names through RemoteKeySender, vibrate on most presses,
 * open the source screen, or start voice input. Clicks on all six buttons go to one onClick
 * switch. The mute and voice buttons also have long-press handlers, and the voice button has a raw
 * touch handler as well. Voice behaviour depends on TvStateManager's source type: type 0 sends
 * KEY_VOICEDOWN and KEY_VOICEUP keys, while other types hand the press to a MenuTouchListener
 * after a record-audio permission check. updateVoiceState runs at construction and can be called
 * again; it enables or dims the voice button from the connected device's voice field.
 */
package com.aldenex.remote.multi.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.remote.U6SourceActivity;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import app.util.Logger;

import app.logreport.ReportHelper;

import app.device.remote.DeviceCapabilityManager;
import app.device.remote.RemoteKeySender;

import account.TvStateManager;
import account.VibratorManager;

import androidx.core.app.ActivityCompat;

public class U6RemoteMenuView extends LinearLayout implements View.OnClickListener {
    private LinearLayout menuButton;
    private LinearLayout muteButton;
    private LinearLayout inputButton;
    private LinearLayout returnButton;
    private LinearLayout homeButton;
    private LinearLayout voiceButton;

    /**
     * Optional receiver for voice presses. When set, it takes over release handling from the
     * KEY_VOICEUP fallback in the touch handler.
     */
    private MenuTouchListener touchListener;
    private ImageView iconImage;
    private ImageView muteImage;

    public U6RemoteMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(2131427597, this);

        menuButton = rootView.findViewById(R.id.menu_button);
        muteButton = rootView.findViewById(R.id.mute_button);
        inputButton = rootView.findViewById(R.id.input_button);
        returnButton = rootView.findViewById(R.id.return_button);
        homeButton = rootView.findViewById(R.id.home_button);
        voiceButton = rootView.findViewById(R.id.voice_button);
        muteImage = rootView.findViewById(R.id.mute_image);
        iconImage = rootView.findViewById(R.id.icon_image);
        menuButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        muteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press sends the long-press mute key only when the TV capability's
                // long-press flag is 1; otherwise it sends the plain mute key, the same as a
                // click. Returning true keeps the click from also firing.
                if (view.getId() == R.id.mute_button) {
                    TvInfoCapability capability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
                    if (capability != null && capability.getIs_support_long_press() == 1) {
                        VibratorManager.getInstance().vibrate();
                        sendKey("KEY_MUTE_LONG_PRESS");
                    } else {
                        VibratorManager.getInstance().vibrate();
                        sendKey("KEY_MUTE");
                    }
                }
                return true;
            }
        });
        inputButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);

        voiceButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                VibratorManager.getInstance().vibrate();
                // Source type 0 sends KEY_VOICEDOWN; any other type starts voice input. Returning
                // true consumes the press, so the click handler does not run on release.
                if (TvStateManager.getInstance().getSourceType() == 0) {
                    Logger.info("VOICE_TAG", "menu onLongClick1");
                    RemoteKeySender.getInstance().sendKey2("KEY_VOICEDOWN");
                } else {
                    Logger.info("VOICE_TAG", "menu onLongClick2");
                    startVoiceInput(true);
                }
                return true;
            }
        });
        voiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the button's own click and long-click detection still receive
                // the events.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (touchListener != null) {
                            // Down reports the start of the press to the listener whatever the
                            // source type.
                            touchListener.onStartTouch(voiceButton);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Cancel is handled like up, so a press that slides off still reports its
                        // end. Without a listener, source type 0 gets KEY_VOICEUP here, pairing
                        // the KEY_VOICEDOWN that a long press sends.
                        if (touchListener != null) {
                            touchListener.onStopTouch(voiceButton);
                        } else {

                            if (TvStateManager.getInstance().getSourceType() == 0) {
                                RemoteKeySender.getInstance().sendKey2("KEY_VOICEUP");
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Run once here so the voice button reflects the device that was connected at inflation.
        updateVoiceState();
    }

    private void startVoiceInput(boolean isLongClick) {
        // Without the RECORD_AUDIO permission it requests the permission and forwards nothing. The
        // context must be an Activity for the cast, and 1005 is the request code that activity's
        // permission result carries.
        if (hasRecordPermission()) {
            if (touchListener != null) {
                // isLongClick picks which listener callback receives the press; with no listener
                // nothing happens, even when permission is granted.
                if (isLongClick) {
                    touchListener.onLongClick(voiceButton);
                } else {
                    touchListener.onShortClick(voiceButton);
                }
            }
        } else {
            ActivityCompat.requestPermissions(
                    ((Activity) getContext()),
                    new String[]{"android.permission.RECORD_AUDIO"},
                    1005);
        }
    }

    private void sendKey(String key) {
        RemoteKeySender.getInstance().sendKey2(key);
    }

    public boolean hasRecordPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }


    public MenuTouchListener getTouchListener() {
        return touchListener;
    }

    public void updateVoiceState() {
        DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
        // Nothing changes when no device is connected or its voice value is empty, so the button
        // keeps its previous state.
        if (connectedDevice != null && !TextUtils.isEmpty(connectedDevice.getVoice())) {
            // Value "1" enables the button and sets the source type to 1 through
            // setSourceTypeSilently, so later presses take the voice-input path rather than the
            // key path.
            if (TextUtils.equals(connectedDevice.getVoice(), "1")) {

                TvStateManager.getInstance().setSourceTypeSilently(1);
                voiceButton.setEnabled(true);
                voiceButton.setAlpha(1.f);
            } else if (TextUtils.equals(connectedDevice.getVoice(), "2")) {

                // Value "2" follows isSupportedSource, dimming to half alpha when it is false; any
                // other value disables and dims the button.
                voiceButton.setEnabled(TvStateManager.getInstance().isSupportedSource());
                voiceButton.setAlpha(TvStateManager.getInstance().isSupportedSource() ? 1.f : 0.5f);
            } else {
                voiceButton.setAlpha(.5f);
                voiceButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button:
                VibratorManager.getInstance().vibrate();
                sendKey("KEY_MENU");
                break;
            case R.id.mute_button:
                VibratorManager.getInstance().vibrate();
                sendKey("KEY_MUTE");

                break;
            case R.id.input_button:
                VibratorManager.getInstance().vibrate();
                // Reports the press and then opens U6SourceActivity; no key is sent for this
                // button.
                ReportHelper.sendRemoteReport(getContext(), "input");
                Logger.info("input");

                Intent intent = new Intent(getContext(), U6SourceActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.return_button:
                VibratorManager.getInstance().vibrate();
                sendKey("KEY_RETURNS");
                break;
            case R.id.home_button:
                VibratorManager.getInstance().vibrate();
                sendKey("KEY_HOME");
                break;
            case R.id.voice_button:
                VibratorManager.getInstance().vibrate();
                ReportHelper.sendRemoteReport(getContext(), "voice");
                // In source type 0 a click sends the down and up keys back to back; other types
                // start short voice input.
                if (TvStateManager.getInstance().getSourceType() == 0) {
                    RemoteKeySender.getInstance().sendKey2("KEY_VOICEDOWN");
                    RemoteKeySender.getInstance().sendKey2("KEY_VOICEUP");
                } else {

                    startVoiceInput(false);
                }
                break;
        }
    }


    public void setMuteState(boolean isExtPaused) {
        if (muteImage != null) {
            // Only swaps the icon; nothing in this class reads the state back.
            muteImage.setImageResource(isExtPaused ? 2131493129 : 2131493133);
        }
    }

    public void setTouchListener(MenuTouchListener touchListener) {
        // Pass null to fall back to the KEY_VOICEUP path on release.
        this.touchListener = touchListener;
    }

    /**
     * Only the background changes; the enabled state and alpha are left to updateVoiceState.
     */
    public void setVoiceButton(boolean isVoiceable) {
        if (isVoiceable) {
            voiceButton.setBackgroundResource(2131165331);
        } else {

            voiceButton.setBackgroundResource(2131493204);
        }
    }

    /**
     * onStartTouch and onStopTouch come from the raw touch handler on every press. onShortClick
     * and onLongClick come only after the permission check in startVoiceInput, and only when the
     * source type is not 0.
     */
    public interface MenuTouchListener {
        void onStartTouch(View view);

        void onStopTouch(View view);

        void onShortClick(View view);

        void onLongClick(View view);
    }
}
