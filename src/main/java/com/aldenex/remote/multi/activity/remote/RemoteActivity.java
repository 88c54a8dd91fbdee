/*
 * Remote-control screen for the current TV. On start it picks a themed layout, asks the SDK for
 * device state and fills the volume view from the volume info stored for the current MAC. The
 * number and colour areas open new popups anchored to themselves, and the keyboard area opens the
 * text input screen. RemoteMenuView reports presses on the voice entry through the VoiceListener
 * callbacks, which show the voice view and start or stop listening. Bus events refresh the title,
 * the menu voice state or the volume, or close the screen.
 */
package com.aldenex.remote.multi.activity.remote;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.Logger;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.VolumeInfo;
import com.aldenex.remote.multi.manager.AutoConnectSettings;
import account.ActivityLauncher;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import account.TvStateManager;
import com.aldenex.remote.multi.view.RemoteMenuView;
import com.aldenex.remote.multi.view.RemoteTitleView;
import com.aldenex.remote.multi.view.RemoteVoiceView;
import com.aldenex.remote.multi.view.RemoteVolumeView;
import app.popup.QuickKeyPopup;
import app.popup.NumberPadPopup;

/**
 * 文件名称：RemoteActivity.java
 * 描述信息：遥控界面
 */

public class RemoteActivity extends BaseActivity implements View.OnClickListener, RemoteMenuView.VoiceListener {


    RemoteVolumeView volumeView;
    RemoteMenuView menuView;


    RemoteTitleView titleView;
    LinearLayout colorLayout;
    LinearLayout keyboardLayout;
    LinearLayout numLayout;
    RemoteVoiceView voiceView;


    private NumberPadPopup numPopup;
    private QuickKeyPopup colorPopup;


    @Override
    protected void initView() {
        // Registered before initState sends its request, so the screen is already subscribed when
        // the request goes out.
        registerEventBus();

       
        if(ThemeManager.getInstance().isLoewe){
            setContentView(R.layout.activity_remote_loewe);
        }else {
            setContentView(R.layout.activity_remote);
        }


        initState();
        initConfig();


    }
    private void initState(){
        SdkMqttPublishManager.getInstance().getState();// 获取当前状态信息

    }
    private void initConfig() {



        numLayout = findViewById(R.id.linear_num);
        titleView = findViewById(R.id.relative_title);
        colorLayout = findViewById(R.id.linear_color);
        keyboardLayout = findViewById(R.id.linear_keyboard);
        voiceView = findViewById(R.id.view_voice);
        menuView = findViewById(R.id.view_menu);
        volumeView = findViewById(R.id.view_volume);
        // Must run after the view lookups above, since applyVolume writes into volumeView and
        // menuView.
        applyVolume(AutoConnectSettings.getInstance().getCurrentMac());
        menuView.setListener(this);


        numLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        keyboardLayout.setOnClickListener(this);

    }

    /**
     * Example: type 0 with value 12 turns AMP off and shows 12; type 1 turns AMP on and leaves the
     * shown value; type 2 with value 1 marks the menu muted, and any other value unmuted. Null
     * info or any other type changes nothing.
     */
    private void applyVolume(String mac) {
        VolumeInfo volumeInfo= AutoConnectSettings.getInstance().getVolumeInfo(mac);
        if(volumeInfo!=null){
            switch (volumeInfo.getVolume_type()) {
                case 0://数字
                    volumeView.setAMP(false);
                    volumeView.setVolume(volumeInfo.volume_value);
                    break;
                case 1:
                    volumeView.setAMP(true);
                    break;
                case 2://静音
                    menuView.setMuteState(volumeInfo.getVolume_value() == 1);
                    break;
            }
        }
     }





    // 申请权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 申请权限
        if (requestCode == 1005) {
            // Only the first permission and result pair is checked: the voice view is shown when
            // it is RECORD_AUDIO granted for request 1005, and nothing happens on denial or an
            // empty result.
            if(permissions!=null && permissions.length>0 && grantResults != null && grantResults.length>0){
                if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 授权成功
                        showVoice();

                    }
                }

            }

        }
    }


    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
     }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_num://数字

                // A new popup is built on each click and replaces the reference held from the
                // previous one.
                numPopup = new NumberPadPopup(this);
                numPopup.show(numLayout);
                break;
            case R.id.linear_color://颜色
                colorPopup = new QuickKeyPopup(this);
                colorPopup.show(colorLayout);
                break;
            case R.id.linear_keyboard://键盘

                ActivityLauncher.openInput(this, "");
                break;
        }
    }

    private void showVoice() {
        if (voiceView != null) {
            voiceView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        super.onTypeEvent(event);
        if (event != null) {
            // Codes not listed are ignored; 1004 refreshes the icon as well as the name, and 1006
            // also refreshes the voice state.
            switch (event.getCode()) {
                case 1030://退出界面

                    finish();
                    break;
                case 1004:
                    titleView.updateDeviceName();
                    titleView.updateDeviceIcon();
                    break;
                case 1003:
                    titleView.updateDeviceName();
                    break;
                case 1006:
                    titleView.updateDeviceName();
                    menuView.refreshVoiceState();
                    break;
                case 1009:// 切换失败
                    Logger.debug("切换失败");
                    break;
                case 1018:
                    menuView.refreshVoiceState();
                    break;
            }
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        if (event != null) {
            if (event.getCode() == 1013) {

                // The message carries the TV's volume report; it is stored as the current TV's and
                // the volume views are refreshed from it.
                TvStateManager.getInstance().parseVolumeInfo(event.getValue());
                // Volume is re-read through the current MAC, so the views follow the stored info
                // rather than the raw message.
                applyVolume(AutoConnectSettings.getInstance().getCurrentMac());

            }
        }
    }

    /**
     * A long press shows the voice view and starts listening, onStopTouch ends listening, and a
     * short press only shows the view; views other than the voice entry are ignored.
     */
    @Override
    public void onLongClick(View view) {
         if (view.getId() == R.id.linear_menu_voice) {
            showVoice();
            voiceView.beginListening();
        }
    }

    @Override
    public void onStopTouch(View view) {
        if (view.getId() == R.id.linear_menu_voice) {
            voiceView.finishListening();
        }
 
    }

    @Override
    public void onShortClick(View view) {
        if (view.getId() == R.id.linear_menu_voice) {
            showVoice();
        }
     }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also unregistered in finish, so both exit paths leave the bus.
        unregisterEventBus();
    }
}
