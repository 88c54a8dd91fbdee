/*
 * Main remote-control screen. It wires the layout's buttons and custom views and shows the
 * connected or disconnected layout according to SdkManager's connected device. Integer and string
 * bus events then refresh the title, volume, voice and mouse controls, show a reconnect dialog, or
 * finish the screen. For the voice button, onStartTouch starts a 20 s timeout. A long press sends
 * KEY_VOICEDOWN when the source type is 0 and otherwise starts voice input. Releasing cancels the
 * timeout and either sends KEY_VOICEUP or resets the voice view, and the timeout task performs the
 * same release if the finger is held too long. Mouse controls follow the TV capability, which is
 * re-read 100 ms after event 1031 through handler message 1.
 */
package com.aldenex.remote.multi.activity.remote;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.VolumeInfo;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.view.U6RemoteMenuView;
import com.aldenex.remote.multi.view.U6RemoteTitleView;
import com.aldenex.remote.multi.view.U6RemoteVoiceView;
import com.aldenex.remote.multi.view.U6RemoteVolumeView;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import app.util.Logger;
import app.util.SnackbarHelper;
import util.ThemeUtils;

import app.popup.QuickKeyPopup;
import app.popup.NumberPadPopup;

import java.util.concurrent.ScheduledExecutorService;

import account.ActivityLauncher;
import account.TvStateManager;
import account.VibratorManager;

import app.device.remote.DeviceCapabilityManager;
import app.device.remote.RemoteKeySender;

import app.common.JsonUtils;
import app.util2.TimerUtil;

import app.logreport.ReportHelper;
import app.dialog.ProgramLinkAltDialog;

import org.greenrobot.eventbus.EventBus;

public class U6RemoteActivity extends BaseActivity implements View.OnClickListener, U6RemoteMenuView.MenuTouchListener {

    /**
     * Set once in initView; chooses between the dark and light volume backgrounds in the 10008 to
     * 10012 events.
     */
    private boolean darkTheme = false;
    private LinearLayout numberButton;
    private LinearLayout colorButton;
    private LinearLayout textButton;
    private LinearLayout mouseButton;
    private QuickKeyPopup colorPanel;
    private NumberPadPopup numberPanel;
    private Button backButton;
    private View mouseView;
    private LinearLayout disconnectedLayout;
    private RelativeLayout connectedLayout;
    private ImageView connectedImage;
    private U6RemoteTitleView titleView;
    private U6RemoteVoiceView voiceView;
    private U6RemoteMenuView menuView;
    private U6RemoteVolumeView leftVolumeView;
    private U6RemoteVolumeView rightVolumeView;
    private ProgramLinkAltDialog connectDialog;
    private boolean dialogShown = false;
    /**
     * Set in onStop and cleared in onResume; while it is true, showConnectDialog returns without
     * showing anything.
     */
    private boolean activityStopped = false;
    /**
     * Format string with one argument, which is filled with the TV name for the snackbar on event
     * 1006.
     */
    private String connectedFormat;
    /**
     * Executor for the pending voice timeout; replaced on each press start and cancelled on
     * release.
     */
    private ScheduledExecutorService voiceTimeoutExecutor;

    /**
     * Fires 20 s after a voice press starts unless onStopTouch cancels it first. For source type 0
     * it sends the same KEY_VOICEUP a release would. Otherwise it stops voice capture and posts
     * the button and listening-state reset with runOnUiThread.
     */
    private Runnable voiceTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (TvStateManager.getInstance().getSourceType() == 0) {
                RemoteKeySender.getInstance().sendKey2("KEY_VOICEUP");
            } else {
                voiceView.stopVoice();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        menuView.setVoiceButton(false);
                        voiceView.setListening(false);
                    }
                });
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Drops a pending mouse-visibility refresh. The handler is nulled only when a message was
        // queued, and event 1031 checks it for null.
        if (handler != null && handler.hasMessages(1)) {
            handler.removeMessages(1);
            handler = null;
        }
        unregisterEventBus();
    }

    @Override
    public void onClick(View view) {
        // The number and color buttons vibrate, log a report and show a new popup anchored to the
        // tapped button. The text button opens the input screen with empty text.
        switch (view.getId()) {
            case R.id.back_button:
                ActivityLauncher.openDevice(this);
                break;
            case R.id.number_button:
                VibratorManager.getInstance().vibrate();
                ReportHelper.sendRemoteReport(this, "numopen");
                numberPanel = new NumberPadPopup(this);
                numberPanel.show(numberButton);
                break;
            case R.id.color_button:
                VibratorManager.getInstance().vibrate();
                ReportHelper.sendRemoteReport(this, "colopen");
                colorPanel = new QuickKeyPopup(this);
                colorPanel.show(colorButton);
                break;
            case R.id.input_button:
                VibratorManager.getInstance().vibrate();
                ReportHelper.sendRemoteReport(this, "textopen");
                ActivityLauncher.openInput(this, "");
                break;
            case R.id.mouse_button:
                VibratorManager.getInstance().vibrate();
                ActivityLauncher.openMouse(this);
                break;
        }
    }

    private void applyVolumeInfo(String volume) {
        // A null parse result is ignored. Type 0 turns AMP off and sets the level on the left
        // view, type 1 only turns AMP on, and type 2 sets mute, with a value of 1 meaning muted.
        VolumeInfo change = TvStateManager.getInstance().parseVolumeInfo(volume);
        if (change != null) {
            switch (change.getVolume_type()) {
                case 0:
                    leftVolumeView.setAMP(false);
                    leftVolumeView.setVolume(change.volume_value);
                    break;
                case 1:
                    leftVolumeView.setAMP(true);
                    break;
                case 2:
                    menuView.setMuteState(change.getVolume_value() == 1);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null && handler.hasMessages(1)) {
            handler.removeMessages(1);
            handler = null;
        }
        unregisterEventBus();
    }

    @Override
    protected void initView() {
        registerEventBus();
        boolean isDarkTheme = ThemeUtils.isDarkTheme();
        darkTheme = isDarkTheme;
        setContentView(R.layout.activity_remote);
        // Asks the TV for its volume. The cached JSON applied below fills the volume view right
        // away.
        SdkMqttPublishManager.getInstance().getVolume();
        numberButton = findViewById(R.id.number_button);
        titleView = (U6RemoteTitleView) findViewById(R.id.title_view);
        colorButton = findViewById(R.id.color_button);
        textButton = findViewById(R.id.input_button);
        mouseButton = findViewById(R.id.mouse_button);
        mouseView = findViewById(R.id.mouse_ball);
        voiceView = (U6RemoteVoiceView) findViewById(R.id.voice_view);
        menuView = (U6RemoteMenuView) findViewById(R.id.menu_view);
        leftVolumeView = (U6RemoteVolumeView) findViewById(R.id.volume_left);
        rightVolumeView = (U6RemoteVolumeView) findViewById(R.id.volume_right);
        disconnectedLayout = findViewById(R.id.rel_disconneted);
        connectedLayout = findViewById(R.id.rel_connected);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        connectedImage = findViewById(R.id.connect_img);
        applyVolumeInfo(TvStateManager.getInstance().getVolumeJson());
        menuView.setTouchListener(this);
        numberButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        mouseButton.setOnClickListener(this);
        connectedFormat = context.getResources().getString(R.string.connected);
        // The layout matches the connection state at creation; later changes come through events
        // 1006, 1008, 1009 and 1010.
        if (SdkManager.getInstance().getConnectedDevice() != null) {
            if (SdkManager.getInstance().getConnectedDevice() != null) {
                connectedImage.setVisibility(View.VISIBLE);
                disconnectedLayout.setVisibility(View.GONE);
                connectedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            disconnectedLayout.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
            connectedImage.setVisibility(View.GONE);
        }
        if (isDarkTheme) {
            leftVolumeView.setBackground(getResources().getDrawable(R.drawable.shape_bg_volume_dark));
            rightVolumeView.setBackground(getResources().getDrawable(R.drawable.shape_bg_volume_right_dark));
        }
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        // The vibrator is handed to VibratorManager here, before any button click calls vibrate().
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        VibratorManager.getInstance().setVibrator(vibrator);
        updateMouseVisibility();
    }

    /**
     * Runs on the main looper, so any non-null message can safely touch views; event 1031 posts
     * message 1 here after 100 ms.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                updateMouseVisibility();
            }
        }
    };

    private void updateMouseVisibility() {
        TvInfoCapability tvInfoCapability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
        // The mouse button and ball are shown only when the capability exists and its flag is
        // exactly 1; a null capability hides both.
        if (tvInfoCapability != null && tvInfoCapability.getIs_support_mouse() == 1) {
            mouseButton.setVisibility(View.VISIBLE);
            mouseView.setVisibility(View.VISIBLE);
        } else {
            mouseButton.setVisibility(View.GONE);
            mouseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        super.onTypeEvent(event);
        if (event != null) {
            switch (event.getCode()) {
                // Device-name refresh that also stops the cast indicator in the title.
                case 1004:
                    titleView.updateDeviceName();
                    titleView.stopCasting();
                    break;
                case 1006:
                    // Connection established: closes any reconnect dialog, refreshes the title and
                    // voice state, and, when a device is present, shows the TV name and the
                    // connected layout.
                    if (connectDialog != null && connectDialog.isShowing()) {
                        connectDialog.dismiss();
                    }
                    titleView.updateDeviceName();
                    titleView.updateDeviceIcon();
                    menuView.updateVoiceState();
                    DeviceBean bean = SdkManager.getInstance().getConnectedDevice();
                    if (bean != null) {
                        String content = String.format(connectedFormat, bean.getTv_name());
                        SnackbarHelper.getInstance().showNormalSnackbar(this, content);
                        connectedImage.setVisibility(View.VISIBLE);
                        disconnectedLayout.setVisibility(View.GONE);
                        connectedLayout.setVisibility(View.VISIBLE);
                    }
                    Log.i("U6RemoteActivity", "isShowDialog " + dialogShown);
                    break;
                case 1008:
                    // Connection lost: switches to the disconnected layout and offers to
                    // reconnect, unless the activity is stopped.
                    titleView.updateDeviceName();
                    titleView.updateDeviceIcon();
                    disconnectedLayout.setVisibility(View.VISIBLE);
                    connectedLayout.setVisibility(View.GONE);
                    connectedImage.setVisibility(View.GONE);
                    showConnectDialog();
                    Log.i("U6RemoteActivity", "isShowDialog " + dialogShown);
                    break;
                case 1009:
                    Logger.info("change device error");
                    // After a failed device change, the layout switches to disconnected only if no
                    // device is still connected.
                    if (SdkManager.getInstance().getConnectedDevice() == null) {
                        connectedImage.setVisibility(View.GONE);
                        disconnectedLayout.setVisibility(View.VISIBLE);
                        connectedLayout.setVisibility(View.GONE);
                    }
                    break;
                case 1010:
                    titleView.updateDeviceName();
                    titleView.updateDeviceIcon();
                    if (SdkManager.getInstance().getConnectedDevice() == null) {
                        connectedImage.setVisibility(View.GONE);
                        disconnectedLayout.setVisibility(View.VISIBLE);
                        connectedLayout.setVisibility(View.GONE);
                    }
                    break;
                case 1018:
                    menuView.updateVoiceState();
                    break;
                case 1030:
                    finish();
                    break;
                case 1031:
                    // The 100 ms delay is spent on the handler, which is null after finish or
                    // onDestroy removed a pending message.
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessageDelayed(msg, 100);
                    }
                    break;
                case 1064:
                    finish();
                    break;
                case 1073:
                    finish();
                    break;
                case 1090:
                    // The listening state is reset through runOnUiThread, so it holds even if the
                    // event arrives off the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            voiceView.setListening(false);
                        }
                    });
                    break;
                case 10000:
                    titleView.updateCastIcon();
                    break;
                case 10008:
                    // Events 10008 and 10009 swap the left volume background between its two
                    // variants, and 10010 and 10011 do the same on the right, each picking the
                    // dark or light drawable.
                    leftVolumeView.setBackground(darkTheme ? getResources().getDrawable(R.drawable.shape_bg_volume_dark2) : getResources().getDrawable(R.drawable.shape_bg_volume_new2));
                    break;
                case 10009:
                    leftVolumeView.setBackground(darkTheme ? getResources().getDrawable(R.drawable.shape_bg_volume_dark1) : getResources().getDrawable(R.drawable.shape_bg_volume_new));
                    break;
                case 10010:
                    rightVolumeView.setBackground(darkTheme ? getResources().getDrawable(R.drawable.shape_bg_volume_dark2) : getResources().getDrawable(R.drawable.shape_bg_volume_new2));
                    break;
                case 10011:
                    rightVolumeView.setBackground(darkTheme ? getResources().getDrawable(R.drawable.shape_bg_volume_dark1) : getResources().getDrawable(R.drawable.shape_bg_volume_new));
                    break;
                case 10012:
                    // Resets both volume backgrounds; the light branch uses the dark drawables in
                    // swapped positions.
                    if (darkTheme) {
                        leftVolumeView.setBackground(getResources().getDrawable(R.drawable.shape_bg_volume_dark));
                        rightVolumeView.setBackground(getResources().getDrawable(R.drawable.shape_bg_volume_right_dark));
                    } else {
                        leftVolumeView.setBackground(getResources().getDrawable(R.drawable.shape_bg_volume_right_dark));
                        rightVolumeView.setBackground(getResources().getDrawable(R.drawable.shape_bg_volume_dark));
                    }
                    break;
            }
        }
    }

    private void showConnectDialog() {
        // Nothing is shown while the activity is stopped. The screen-on flag is cleared before the
        // reuse check, so it is cleared even when a dialog is already open.
        if (activityStopped) {
            Logger.info("activity is onStop ,so can auto connect");
            return;
        }
        TvStateManager.getInstance().setScreenOn(false);
        if (connectDialog != null && connectDialog.isShowing()) {
            return;
        }
        connectDialog = new ProgramLinkAltDialog(context);
        // OK restores screen-on, posts event 1085 and closes the dialog. Cancel opens the device
        // screen and closes the dialog.
        connectDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        TvStateManager.getInstance().setScreenOn(true);
                        EventBus.getDefault().post(new IntegerCodedValue(1085));
                        connectDialog.dismiss();
                        break;
                    case R.id.btn_cancel:
                        ActivityLauncher.openDevice(context);
                        connectDialog.dismiss();
                        break;
                }
            }
        });
        // Back or outside-touch cancellation also posts 1085, the same as OK. The dismiss listener
        // restores screen-on for every way the dialog closes.
        connectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TvStateManager.getInstance().setScreenOn(true);
                EventBus.getDefault().post(new IntegerCodedValue(1085));
            }
        });
        connectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TvStateManager.getInstance().setScreenOn(true);
            }
        });
        connectDialog.show();
    }

    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        if (event != null) {
            // Code 1011 forwards the state to TvStateManager and 1013 applies a volume update.
            // 1049 and 1050 parse the value as an FteMqttBean and finish the screen when its page
            // is one of the two names checked; unparsable or page-less values are ignored.
            switch (event.getCode()) {
                case 1003:
                    titleView.updateDeviceName();
                    titleView.stopCasting();
                    break;
                case 1011:
                    TvStateManager.getInstance().handleStateChange(event.getValue());
                    break;
                case 1013:
                    applyVolumeInfo(event.getValue());
                    break;
                case 1049:
                case 1050:
                    FteMqttBean sourceInfo = JsonUtils.fromJson(event.getValue(), FteMqttBean.class);
                    if (sourceInfo != null && !TextUtils.isEmpty(sourceInfo.getPage())) {
                        if (sourceInfo.getPage().equals("Finish") || sourceInfo.getPage().equals("NetflixGuide")) {
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onShortClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_button) {
            // A short press shows the voice view with its inner views left visible.
            showVoiceView(false);
        }
    }

    @Override
    public void onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_button) {
            // Source type 0 sends KEY_VOICEDOWN as a key press; any other source captures voice in
            // the app.
            if (TvStateManager.getInstance().getSourceType() == 0) {
                Logger.info(VOICE_TAG, "onLongClick1");
                RemoteKeySender.getInstance().sendKey2("KEY_VOICEDOWN");
            } else {
                Logger.info(VOICE_TAG, "onLongClick2");
                showVoiceView(true);
                voiceView.startVoiceInput();
            }
        }
    }

    @Override
    public void onStartTouch(View v) {
        int id = v.getId();
        if (id == R.id.voice_button) {
            Logger.info(VOICE_TAG, "onStartTouch");
            // Marks the button pressed and arms the 20 s timeout for the whole press.
            menuView.setVoiceButton(true);
            startVoiceTimeout();
        }
    }

    @Override
    public void onStopTouch(View v) {
        int id = v.getId();
        if (id == R.id.voice_button) {
            // The timeout is cancelled before the release is handled, so a release that comes
            // first is not followed by a second one from voiceTimeoutTask.
            cancelVoiceTimeout();
            if (TvStateManager.getInstance().getSourceType() == 0) {
                Logger.info(VOICE_TAG, "onStopTouch1");
                RemoteKeySender.getInstance().sendKey2("KEY_VOICEUP");
            } else {
                Logger.info(VOICE_TAG, "onStopTouch2");
                voiceView.resetVoiceView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activityStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityStopped = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1005 with RECORD_AUDIO as the first permission is handled; if it is
        // granted, the voice view opens as on a short press.
        if (requestCode == 1005 && permissions != null && permissions.length > 0
                && grantResults != null && grantResults.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showVoiceView(false);
            }
        }
    }

    /**
     * Shows the voice view; passing true also hides its inner views, as the long-press path does
     * before starting voice input.
     */
    private void showVoiceView(boolean showVoice) {
        if (voiceView != null) {
            voiceView.setVisibility(View.VISIBLE);
            if (showVoice) {
                voiceView.hideViews();
            }
        }
    }

    private static final String VOICE_TAG = "VOICE_TAG";

    // Ends the voice press automatically if it is held for too long
    private void startVoiceTimeout() {
        // The previous timer is cancelled first, so at most one timeout is pending per press;
        // 20000 ms is 20 s.
        cancelVoiceTimeout();
        voiceTimeoutExecutor = TimerUtil.schedule(voiceTimeoutTask, 20000);
    }

    private void cancelVoiceTimeout() {
        if (voiceTimeoutExecutor != null) {
            TimerUtil.cancel(voiceTimeoutExecutor);
        }
    }


}
