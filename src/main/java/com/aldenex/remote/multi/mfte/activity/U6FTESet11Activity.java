/*
 * Runs one step of a device setup flow: the user ticks an agreement box, or taps the help text, to
 * enable the next button, which starts a Bluetooth (BLE) connection. While the view is built, a
 * cloud query fills the list of importable settings. Bus events then drive the flow. A successful
 * BLE set asks for the Wi-Fi list, and any failure opens a retry dialog. String-coded results
 * route the BLE data to the security, Wi-Fi setup or import settings screen, or close the page.
 * Finishing the activity disables shared setup state and drops the BLE link.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportFteBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;

import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PermissionUtils;

import app.dialog.CloseOnlyDialog;
import app.dialog.ConfirmDialog;

import app.fte.FteCallbackController;
import app.logreport.ReportHelper;
import app.mqtt.client.MainMqttClient;

import app.common.JsonUtils;

import account.ActivityLauncher;
import account.CloudDataManager;
import account.ConfirmDialogManager;
import account.StateHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.DataCallback;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class U6FTESet11Activity extends BaseActivity {
    /**
     * Drives the next button's clickable state and opacity; the check icon toggles it, and
     * beginSetup forces it to true.
     */
    private boolean agreed = false;
    private TextView helpText;
    private ImageView checkIcon;
    private Button nextButton;
    private ImageView backButton;
    /**
     * Reused so that at most one loading dialog is shown at a time.
     */
    private CloseOnlyDialog loadingDialog;
    /**
     * The retry dialog; dispatchKeyEvent also reads it to keep the back key from closing the page
     * while it is shown.
     */
    private ConfirmDialog setupDialog;
    /**
     * Null until the cloud query callback runs, then either the returned list or an empty one;
     * passed to handleImportResult.
     */
    private ArrayList<ImportFteBean> importedBeans;

    /**
     * Runs on a successful BLE set. If the Wi-Fi list request then fails, it comes back as a
     * TYPE_BLE_WIFI_LIST failure and reopens the retry dialog.
     */
    private void dismissDialogAndStop() {
        if (setupDialog != null && setupDialog.isShowing()) {
            setupDialog.dismiss();
        }
        //获取wifi信号列表
        FteBleManager.getInstance(context).requestWifiList();
    }
    private void handleBleResult(String jsonString) {
        // A null payload skips parsing and goes straight to the security page.
        if (jsonString == null) {
            ActivityLauncher.openFteSecurity(this);
            return;
        }
        FteBleBeanData data  = JsonUtils.fromJson(jsonString, FteBleBeanData.class);
        // If checkFeature accepts the transport protocol, the exit dialog is shown and BLE dropped
        // instead of moving on; unparsable JSON gives null and falls through to the security page.
        if (data != null && ConfirmDialogManager.getInstance().checkFeature(data.getTransport_protocol())){
            ConfirmDialogManager.getInstance().showExitDialog(this);
            FteBleManager.getInstance(context).disconnectBle();
            return;
        }
        ActivityLauncher.openFteSecurity(this);
    }
    private void updateNextButton() {
        // Disabled is shown as 30% opacity, and setClickable(false) stops taps.
        nextButton.setClickable(agreed);
        nextButton.setAlpha(agreed ? 1f : 0.3f);
    }
    private void showLoading() {
        // Returns early so a second tap does not stack another loading dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new CloseOnlyDialog(context);
        loadingDialog.show();
    }
    private void onConnectFailed() {
        // While the Wi-Fi setup or import settings page is flagged active, failures are left to
        // that page and this screen stays silent.
        if (VidaaApplication.wifiSetupActive || VidaaApplication.importSettingsActive) {
            return;
        }
        // Closes the progress shown by the next button or the retry path before the retry dialog
        // appears.
        DialogHelper.dismissDialog();
        showRetryDialog();
    }
    private void showRetryDialog() {
        // Only one retry dialog is ever showing; a later failure while it is up does nothing.
        if (setupDialog != null && setupDialog.isShowing()) {
            return;
        }
        setupDialog = new ConfirmDialog(context);
        setupDialog.setContent(getResources().getString(R.string.wifi_fail_connect),
                getResources().getString(R.string.re_get_screen_cast),
                R.mipmap.close_fte,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.ok));
        // Posts 1081; the 1081 case in onTypeEvent dismisses this dialog, shows progress and
        // reconnects BLE.
        setupDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重试
                EventBus.getDefault().post(new IntegerCodedValue(1081));
            }
        });

        setupDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 1064, whose case in onTypeEvent finishes the activity, and also dismisses
                // the dialog directly.
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                setupDialog.dismiss();
            }
        });
        setupDialog.setCanceledOnTouchOutside(false);
        // Back presses are consumed, so together with setCancelable(false) and no outside-touch
        // cancel, only the two buttons close the dialog.
        setupDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        setupDialog.setCancelable(false);
        setupDialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initView; BLE is disconnected again here even if finish
        // already did it.
        unregisterEventBus();
        FteBleManager.getInstance(context).disconnectBle();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back key-down the page finishes unless the retry dialog is showing; the key-down is
        // consumed in both cases.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (setupDialog == null || !setupDialog.isShowing()) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the back arrow, the back key and code 1064 all reset
        // StateHolder and the FTE controller and drop BLE.
        StateHolder.getInstance().setEnabled(false);
        FteCallbackController.Companion.getController().setEnabled(false);
        FteBleManager.getInstance(U6FTESet11Activity.this).disconnectBle();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(EventSBoxBleMsg event) {
        // Only TYPE_BLE_SET handles success; for the Wi-Fi list and Wi-Fi setup types only
        // failures are acted on, and all three failures go through onConnectFailed.
        if (event.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_SET)) {
            if (event.getResult().equals(EventSBoxBaseMsg.STATUS_SUCCESS)) {
                dismissDialogAndStop();
            } else if (event.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                onConnectFailed();
            }
        } else if (event.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST)) { //ble获取到的wifi列表
            if (event.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                onConnectFailed();
            }
        } else if (event.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP)) {//ble下发wifi错误
            if (event.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                onConnectFailed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("TEST_LOG", "onPause");
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.error("TEST_LOG", "ACCESS_FINE_LOCATION");
        // Checked on every resume: if fine location is no longer granted, the SDK link is dropped
        // and 1064 is posted, which finishes this page.
        if (!PermissionUtils.hasAllPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.set_fte_11);
        helpText = (TextView) findViewById(R.id.fte_set_help);
        // Underlines the help text to mark it as tappable.
        helpText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the help text checks the box and shows the loading dialog via
                // beginSetup.
                beginSetup();
            }
        });
        checkIcon = (ImageView) findViewById(R.id.fte_set_check);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles agreement, then refreshes the icon and button from the new value.
                agreed = !agreed;
                updateCheckIcon(agreed);
                updateNextButton();
            }
        });
        backButton = (ImageView) findViewById(R.id.top_bar_back);
        backButton.setImageResource(LocaleChannels.isDomesticLocale() ? R.mipmap.back_arrow_zh : R.mipmap.back_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered during view setup and unregistered in onDestroy.
        registerEventBus();
        nextButton = (Button) findViewById(R.id.set_screen);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the report, shows progress and starts the BLE connect; the outcome comes
                // back as an EventSBoxBleMsg in onBleEvent.
                ReportHelper.sendPaymentReport(helpText.getContext(), "begin setup", "7");
                DialogHelper.showProgress(context);
                FteBleManager.getInstance(context).connectBle();
            }
        });
        //查询FTE导入设置
        CloudDataManager.getInstance().queryFteImportSetting(context, new DataCallback<Object>() {
            @Override
            public void onFteImportList(boolean isSuccess, int errorCode, int ttId, ArrayList<ImportFteBean> mList) {
                super.onFteImportList(isSuccess, errorCode, ttId, mList);
                // Reset to an empty list first so that a failed query leaves an empty list rather
                // than null or an older list.
                importedBeans = new ArrayList<>();
                if (isSuccess) {
                    importedBeans = mList;
                }
            }
        });
        // Applies the starting state: agreed is false, so the button starts faded and unclickable.
        updateNextButton();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        Logger.info("type == " + event.getCode());
        // 1009 and 1066 drop MQTT quietly, 1082 drops both the SDK and MQTT, 1064 finishes, and
        // 1081 and 1092 restart BLE work with progress shown.
        switch (event.getCode()) {
            case 1009:
                MainMqttClient.getInstance().disconnectSilently();
                break;
            case 1066:
                MainMqttClient.getInstance().disconnectSilently();
                break;
            case 1081:
                // Retry path: closes the retry dialog, then repeats what the next button does,
                // without the report.
                setupDialog.dismiss();
                DialogHelper.showProgress(context);
                FteBleManager.getInstance(context).connectBle();
                break;
            case 1082:
                SdkConnectManager.getInstance().disConnect();
                MainMqttClient.getInstance().disconnectSilently();
                break;
            case 1064:
                finish();
                break;
            case 1092:
                // Asks the BLE device for its Wi-Fi list again behind a progress dialog.
                DialogHelper.showProgress(this);
                FteBleManager.getInstance(context).requestWifiList();//获取wifi信号列表
                break;
        }
    }

    /**
     * 处理导入结果
     */
    protected void handleImportResult(ArrayList<ImportFteBean> importedBeans, String bleData, boolean isWifiPage, boolean importSettingsActive) {
        // An "Ethernet" data type sets autoConnect to false (manual); any other type, missing data
        // or unparsable JSON sets it to true.
        FteBleBean fteBleBean = JsonUtils.fromJson(bleData, FteBleBean.class);
        if (fteBleBean != null && fteBleBean.getData() != null
                && fteBleBean.getData().getType() != null && "Ethernet".equals(fteBleBean.getData().getType())) {
            FteBleManager.getInstance(context).autoConnect = false;
        } else {
            FteBleManager.getInstance(context).autoConnect = true;
        }
        // The same transport protocol check as handleBleResult, applied before any routing.
        if (fteBleBean != null && fteBleBean.getData() != null
                && ConfirmDialogManager.getInstance().checkFeature(fteBleBean.getData().getTransport_protocol())) {
            ConfirmDialogManager.getInstance().showExitDialog(this);
            FteBleManager.getInstance(context).disconnectBle();
        } else {
            if (isWifiPage) {
                // When the Wi-Fi setup page is active, the raw BLE data is forwarded to it as code
                // 1065.
                EventBus.getDefault().post(new StringCodedValue(1065, bleData));
            } else {
                //导入页面
                if (importSettingsActive) {
                    // When the import page is active, only the manual case is handled here, by
                    // posting 1088 and opening Wi-Fi setup; in the automatic case the import page
                    // keeps control, and both cases return.
                    if (!FteBleManager.getInstance(context).autoConnect) {
                        //当前是手动连接时，都由wifi连接页面进行处理
                        EventBus.getDefault().post(new IntegerCodedValue(1088));
                        ActivityLauncher.openWifiSetup(context, bleData);
                    }
                    return;
                }
                // Example: with type "Ethernet" and two imported beans, autoConnect is false, so
                // Wi-Fi setup opens; with type "WiFi" and the same two beans, the import page
                // opens with the list serialized by Gson.
                if (CollectionUtil.isEmptyList(importedBeans)) {
                    //跳到wifi连接页面
                    ActivityLauncher.openWifiSetup(context, bleData);
                } else {
                    if (!FteBleManager.getInstance(context).autoConnect) {//手动连接
                        ActivityLauncher.openWifiSetup(context, bleData);
                        return;
                    }
                    //跳转到导入页面
                    ActivityLauncher.openImportSettings(context, new Gson().toJson(importedBeans), bleData);
                }
            }
        }
    }
    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        // 1091 goes to handleBleResult, 1083 to handleImportResult along with the two global page
        // flags, and 1049 and 1050 are parsed as an MQTT page update.
        switch (event.code) {
            case 1091:
                handleBleResult(event.getValue());
                break;
            case 1083:
                handleImportResult(importedBeans, event.getValue(), VidaaApplication.wifiSetupActive, VidaaApplication.importSettingsActive);
                break;
            case 1049:
            case 1050:
                //页面为 Finish 或 NetflixGuide 时关闭当前页
                FteMqttBean fteMqttBean = JsonUtils.fromJson(event.getValue(), FteMqttBean.class);
                // Unparsable JSON or an empty page name is ignored.
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
                    if (fteMqttBean.getPage().equals("Finish") || fteMqttBean.getPage().equals("NetflixGuide")) {
                        finish();
                    }
                }
                break;
        }
    }
    /**
     * Unlike tapping the check icon, this can only set agreement to true, and it also shows the
     * loading dialog.
     */
    protected void beginSetup() {
        agreed = true;
        showLoading();
        updateCheckIcon(agreed);
        updateNextButton();
    }
    protected void updateCheckIcon(boolean checked) {
        // Unchecked clears the image instead of showing an empty-box icon.
        if (checked) {
            checkIcon.setImageResource(R.mipmap.check_fte);
        } else {
            checkIcon.setImageBitmap(null);
        }
    }
}
