/*
 * Bottom menu bar of the remote. Button clicks become key presses sent through
 * SdkMqttPublishManager, the input button opens SourceActivity, and the voice button is routed to
 * a VoiceListener set by the host. The voice button reaches the listener in three ways: a click
 * gives onShortClick, a long press gives onLongClick, and a release or cancel gives onStopTouch.
 * The first two go through triggerVoice, which asks for the record-audio permission instead of
 * calling the listener when it is missing. Layout and icons follow ThemeManager's isLoewe flag,
 * read once in initViews.
 */
package com.aldenex.remote.multi.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.Logger;
import com.ixsavo.baselibrary.util.RtlUtils;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.remote.SourceActivity;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multi.constant.KeyCode;
import account.TvStateManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import app.devicesearch.DeviceSearchManager;

public class RemoteMenuView extends LinearLayout implements View.OnClickListener {
    LinearLayout menuButton;
    LinearLayout muteButton;
    LinearLayout inputButton;
    LinearLayout returnButton;
    LinearLayout homeButton;
    LinearLayout voiceButton;

    ImageView muteImage;
    ImageView returnImage;
    @SuppressLint("ClickableViewAccessibility")
    boolean loeweTheme = false;
    /**
     * Receives voice events; while null, clicks and long presses on the voice button reach no one
     * and onStopTouch is skipped.
     */
    VoiceListener listener;

    public VoiceListener getListener() {
        return listener;
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    public RemoteMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Chooses one of four mute icons from the mute state and the theme; does nothing if the layout
     * had no mute image.
     */
    public void setMuteState(boolean muting){
        if (muteImage != null){
            int rId = 0;
            if (muting){
                rId = !loeweTheme?R.mipmap.remote_menu_mute:R.mipmap.remote_menu_mute_loewe;
            }else {
                rId = !loeweTheme?R.mipmap.remote_menu_not_mute:R.mipmap.remote_menu_not_mute_loewe;
            }
            muteImage.setImageResource(rId);
        }
    }
    private void initViews() {
        // The theme is read before inflating because both the layout and the icons below depend on
        // it.
        loeweTheme = ThemeManager.getInstance().isLoewe;
        View v = LayoutInflater.from(getContext()).inflate(!loeweTheme ?R.layout.view_remote_menu:R.layout.view_remote_menu_loewe, this);
        menuButton = (LinearLayout) v.findViewById(R.id.linear_menu_menu);
        muteButton = (LinearLayout) v.findViewById(R.id.linear_menu_mute);
        inputButton = (LinearLayout) v.findViewById(R.id.linear_menu_input);
        returnButton = (LinearLayout) v.findViewById(R.id.linear_menu_return);
        homeButton = (LinearLayout) v.findViewById(R.id.linear_menu_home);
        voiceButton = (LinearLayout) v.findViewById(R.id.linear_menu_voice);

        muteImage = v.findViewById(R.id.image_mute);
        returnImage = v.findViewById(R.id.img_menu_return);
        // Only the themed layout swaps its return icon, using a mirrored one under right-to-left
        // text.
        if (loeweTheme){
            boolean rtl = RtlUtils.isRtl();
            int rId = !rtl?R.mipmap.remote_menu_return_loewe:R.mipmap.remote_menu_return_loewe_rlt;
            returnImage.setImageResource(rId);
        }

        menuButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        voiceButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                triggerVoice(true);
                // Returning false leaves the long press unconsumed, so the framework still
                // performs a click on release and onClick also runs triggerVoice(false) after
                // triggerVoice(true).
                return false;
            }
        });
        voiceButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the button's own press, click and long-click handling still
                // runs. Up and cancel notify onStopTouch whether or not a voice action started or
                // permission was granted.
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL){
                    if (listener != null){
                        listener.onStopTouch(voiceButton);
                    }
                }
                return false;
            }
        });


        // Sets the voice button's starting enabled state and alpha from the current device.
        refreshVoiceState();
    }

    /**
     * A voice value of "1" enables the button. "2" enables it only when TvStateManager reports a
     * supported source; unsupported gives disabled at alpha 0.5. Any other non-empty value
     * disables it. With no current device or an empty value, the button keeps its previous state.
     */
    public void refreshVoiceState(){
        DeviceBean deviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
        //voice support
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getVoice())){
            if (TextUtils.equals(deviceBean.getVoice(),"1")){
                voiceButton.setEnabled(true);
                voiceButton.setAlpha(1.0f);
            }else if (TextUtils.equals(deviceBean.getVoice(),"2")){
                voiceButton.setEnabled(TvStateManager.getInstance().isSupportedSource());
                voiceButton.setAlpha(TvStateManager.getInstance().isSupportedSource()?1.0f:0.5f);
            }else {
                voiceButton.setAlpha(0.5f);
                voiceButton.setEnabled(false);
            }
        }
    }

    private void sendKey(String code){
        SdkMqttPublishManager.getInstance().sendKey(code);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by resource id; any id not listed is ignored.
        switch (view.getId()){
            case R.id.linear_menu_home:
                sendKey(KeyCode.KEY_HOME);
                break;
            case R.id.linear_menu_input:
                Logger.debug("input");
                getContext().startActivity(new Intent(getContext(), SourceActivity.class));
                break;
            case R.id.linear_menu_menu:
                sendKey(KeyCode.KEY_MENU);
                break;
            case R.id.linear_menu_mute:
                sendKey(KeyCode.KEY_MUTE);
                break;
            case R.id.linear_menu_return:
                sendKey(KeyCode.KEY_RETURN);
                break;
            case R.id.linear_menu_voice:
                triggerVoice(false);
                break;
            default:
                break;
        }
    }

    /**
     * Overrides the state set by refreshVoiceState until that runs again; does nothing before the
     * button exists.
     */
    public void setVoiceEnable(boolean enable){
        if (voiceButton != null){
            voiceButton.setEnabled(enable);
        }
    }

    public boolean hasRecordPermission(){
       // 0 is PackageManager.PERMISSION_GRANTED, so this is true only when RECORD_AUDIO is
       // granted.
       return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == 0;
    }

    /**
     * release is true when called from the long press and maps to onLongClick; false comes from a
     * click and maps to onShortClick.
     */
    public void triggerVoice(boolean release){
        //判断是否有录音权限
        if (hasRecordPermission()){
            if (listener != null){
                if (release){
                    listener.onLongClick(voiceButton);
                }else {
                    listener.onShortClick(voiceButton);
                }
            }
        }else {
            // 申请录音权限
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 1005);
        }
    }

    /**
     * Callbacks the host implements to drive voice input from the menu's voice button.
     */
    public interface VoiceListener{
        void onShortClick(View voice);
        void onLongClick(View voice);
        void onStopTouch(View voice);
    }
}
