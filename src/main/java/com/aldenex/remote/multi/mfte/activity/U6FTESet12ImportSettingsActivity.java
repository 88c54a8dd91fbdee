/*
 * Shows the settings imported from an earlier TV setup and drives the rest of that setup over BLE
 * and MQTT. The import list arrives as JSON in the launching intent and is parsed in initView;
 * showBean puts one entry on screen and hands it to DeviceState. When onTypeEvent gets code 1048,
 * it reads that entry back from DeviceState and publishes it. The BLE, MQTT and bus callbacks
 * share isMqttConnectted and mReConnectNum to decide between reconnecting, showing the retry
 * dialog or falling back to the Wi-Fi import screen. MQTT page messages in onCodeEvent open the
 * next setup screen, and the Application-level flags stop a screen that is already open from being
 * opened again.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.BaseBean;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportFteBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanDataEnergyInfo;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendEnergy;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendEnergyData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendAccountBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendAccountBeanData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendImportMqtt;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendImportMqttData;

import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;

import app.netutil.ApiClient;
import app.netutil.WifiNameCrypto;

import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;

import app.popup.FteImportPopup;

import account.AccountApi;
import account.ActivityLauncher;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;


import app.common.JsonUtils;

import app.device.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class U6FTESet12ImportSettingsActivity extends BaseActivity implements CustomTitleView.OnRightClickListener {

    private LinearLayout zipCodeLayout;
    private TextView tvName;
    private TextView tvWifiName;
    private TextView tvCountry;
    private TextView tvTimeZone;
    private TextView tvZipCode;
    private TextView tvVoiceAssistant;
    private TextView tvLoginName;
    private TextView helpTextView;
    private Button retryButton;
    private ConfirmDialog confirmDialog;
    private FteImportPopup nameListDialog;
    private LinearLayout containerLayout;
    /**
     * Raw JSON list from the intent's "info" extra, parsed into importBeans.
     */
    private String importInfo = "";
    /**
     * Intent "content" extra, passed on unchanged when the help link opens the Wi-Fi setup screen.
     */
    private String importContent = "";

    private ArrayList<ImportFteBean> importBeans = new ArrayList<>();
    /**
     * Reconnect budget counted down by code 1009 in onTypeEvent. The retry button resets it to 5,
     * and code 1066 sets it to 0.
     */
    private int mReConnectNum = 5;
    /**
     * Entry on screen, replaced by showBean. DeviceState holds the same object, and the code 1048
     * handler reads it from there.
     */
    private ImportFteBean currentBean = new ImportFteBean();

    /**
     * Set only by code 1048. BLE failure handlers read it, and so do the delayed checks for codes
     * 1078 and 1070, to leave the retry dialog hidden while MQTT is up.
     */
    private boolean isMqttConnectted = false;

    /**
     * Shows the progress dialog, sends the user's choice (1 for the first button, 0 for the
     * second) over BLE, then asks FteBleManager to connect to the TV and record. The energy dialog
     * is dismissed only after both calls.
     */
    private void sendEnergyConfirm(MessageDialog fteMessageDialog, Context context, int confirm) {

        DialogHelper.showProgress(context);
        FteSendEnergy fteSendEnergy = new FteSendEnergy();
        FteSendEnergyData data = new FteSendEnergyData();
        data.setConfirm(confirm);
        fteSendEnergy.setData(data);
        FteBleManager.getInstance(context).sendEnergy(fteSendEnergy);
        FteBleManager.getInstance(context).connectTvAndRecord();
        fteMessageDialog.dismiss();
    }

    private void parseImportList(String importInfo) {
        // Replaces the whole list and always shows entry 0. Re-parsing starts over at the first
        // TV.
        importBeans = JsonUtils.fromJsonType(importInfo, (new TypeToken<List<ImportFteBean>>() {
        }).getType());
        showBean(0);
    }

    /**
     * Fills the views from importBeans[position]. An empty list clears the name and swaps in a
     * do-nothing click listener so an old popup listener can't fire. A position past the end
     * changes only the title drawable. With three entries, position 3 leaves the screen as it was.
     */
    private void showBean(int position) {
        setTitleDrawable(2131493099);
        if (CollectionUtil.isEmptyList(importBeans)) {
            tvName.setText("");
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (importBeans.size() > position) {
            currentBean = importBeans.get(position);
            // Both the Wi-Fi name and the password go through WifiNameCrypto.decodeWifiName. The
            // results are written back into the bean itself, which is the element stored in
            // importBeans.
            currentBean.setWifiName(WifiNameCrypto.decodeWifiName(currentBean.getWifiName()));
            currentBean.setWifiPassword(WifiNameCrypto.decodeWifiName(currentBean.getWifiPassword()));
            // DeviceState now holds the chosen entry. The code 1048 handler sends it to the TV, so
            // whatever was picked last is what gets sent.
            DeviceState.getInstance().setImportBean(currentBean);
            tvName.setText(currentBean.getTvName());
            tvWifiName.setText(currentBean.getWifiName());
            // fill country info
            if (currentBean.getCountryInfo() != null) {
                tvCountry.setText(currentBean.getCountryInfo().getName());
            } else {
                tvCountry.setText("");
            }

            // fill time zone info
            if (currentBean.getTimeZone() != null && (!TextUtils.isEmpty(currentBean.getTimeZone().getName()))) {
                tvTimeZone.setText(currentBean.getTimeZone().getName());
            } else {
                tvTimeZone.setText("");
            }

            // fill zip code
            String zipCode = currentBean.getZipCode();
            // A missing or empty zip code hides its whole row instead of showing a blank value.
            if (TextUtils.isEmpty(zipCode)) {
                zipCodeLayout.setVisibility(View.GONE);
                tvZipCode.setText("");
            } else {
                zipCodeLayout.setVisibility(View.VISIBLE);
                tvZipCode.setText(zipCode);
            }

            tvVoiceAssistant.setText(currentBean.getVoiceAssistant());
            // The login name comes from preferences, not from the imported bean, so it is the same
            // for every entry.
            String logonName = PrefsUtils.getString2(context, "loginName", "");
            tvLoginName.setText(logonName);

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name view toggles the popup: a click while it is open closes it, and
                    // otherwise a new popup is built from the current importBeans.
                    // setTitleDrawable switches the drawable here, and code 10000 switches it
                    // back.
                    if (nameListDialog != null && nameListDialog.isShowing()) {
                        nameListDialog.dismiss();
                    } else {
                        setTitleDrawable(2131493102);
                        nameListDialog = new FteImportPopup(context, importBeans.size());
                        nameListDialog.setItems(importBeans);
                        nameListDialog.setTargetView(tvName);
                        nameListDialog.showBelow(tvName);
                    }
                }
            });
        }
    }

    /**
     * Domestic locale puts the drawable at the start (left) of the name view. Any other locale
     * puts it at the end (right).
     */
    private void setTitleDrawable(int drawableId) {
        if (LocaleChannels.isDomesticLocale()) {
            tvName.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(drawableId), null, null, null);
        } else {
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(drawableId), null);
        }
    }

    /**
     * Shows the BLE retry dialog at most once at a time and never while the activity is finishing.
     * Every failure path can therefore call it without checking first.
     */
    private void showConfirmDialog() {
        if (isFinishing()) {
            return;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setContent(getResources().getString(2131624402), getResources().getString(2131624398),
                2131493142, getResources().getString(2131624400), getResources().getString(2131624401));

        // retry the BLE connection
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 1080. onTypeEvent handles it by dismissing this dialog and
                // reconnecting BLE, so this button does not dismiss the dialog itself.
                EventBus.getDefault().post(new IntegerCodedValue(1080));
            }
        });

        // give up and close the page
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1064 ends in finish() in onTypeEvent.
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                confirmDialog.dismiss();
            }
        });

        // Outside touches and the back key are both swallowed, so the dialog can only be left
        // through its two buttons.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();

    }

    /**
     * Asks the account service to sign the device in. A result code of 0 is forwarded to the TV
     * over MQTT. Any other result, or a network error, takes the same failure path.
     */
    private void signInForTv(String content) {
        AccountApi.signInForTv(context, DeviceState.getInstance().getDeviceId(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                BaseBean baseBean = JsonUtils.fromJson(responseData, BaseBean.class);
                if (baseBean != null && baseBean.getResultCode() == 0) {
                    FteSendAccountBean fteSendAccountBean = new FteSendAccountBean();
                    FteSendAccountBeanData fteSendAccountBeanData = new FteSendAccountBeanData();
                    fteSendAccountBeanData.setResultCode(baseBean.getResultCode());
                    // A null or empty server signature is sent as "" so the JSON sent to the TV
                    // still carries the field.
                    String signature = TextUtils.isEmpty(baseBean.getSignatureServer()) ? "" : baseBean.getSignatureServer();
                    fteSendAccountBeanData.setSignatureServer(signature);
                    fteSendAccountBean.setData(fteSendAccountBeanData);
                    Logger.info("MFTE_INFO_MQTT_INFO", "handleFteAccountData:" + new Gson().toJson(fteSendAccountBean));
                    SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendAccountBean));
                } else {
                    DialogHelper.dismissDialog();
                    // When the ULA setup screen is active, the failure goes to it on the bus as
                    // code 1084 with the caller's content string. Otherwise an error snackbar is
                    // shown here.
                    if (VidaaApplication.ulaSetupActive) {
                        EventBus.getDefault().post(new StringCodedValue(1084, content));
                    } else {
                        SnackbarHelper.getInstance().showErrorSnackbar(U6FTESet12ImportSettingsActivity.this, getResources().getString(2131624758));
                    }
                }

            }

            @Override
            public void onError(int errorCode) {
                Logger.info("MFTE_INFO_BLUE", "httptest signInForTV errorCode:" + errorCode);
                DialogHelper.dismissDialog();
                if (VidaaApplication.ulaSetupActive) {
                    EventBus.getDefault().post(new StringCodedValue(1084, content));
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar(U6FTESet12ImportSettingsActivity.this, getResources().getString(2131624758));
                }
            }
        });
    }

    /**
     * Uses the last BLE response held by FteBleManager. Nothing is shown unless that response
     * carries energy info, and the dialog's texts come straight from it.
     */
    public void showEnergyDialog(Context context) {
        FteBleBean fteBleBean = FteBleManager.getInstance(context).getResponse();
        if (fteBleBean != null && fteBleBean.getData() != null && fteBleBean.getData().getEnergy() != null) {
            FteBleBeanDataEnergyInfo beanDataEnergyInfo = fteBleBean.getData().getEnergy();
            MessageDialog fteMessageDialog = new MessageDialog(context);
            fteMessageDialog.setContentAltIcon(beanDataEnergyInfo.getTitle(), beanDataEnergyInfo.getContent(),
                    beanDataEnergyInfo.getConfirm(), beanDataEnergyInfo.getCancel());

            fteMessageDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEnergyConfirm(fteMessageDialog, context, 1);

                }
            });

            fteMessageDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEnergyConfirm(fteMessageDialog, context, 0);

                }
            });

            fteMessageDialog.show();
        }
    }

    /**
     * A back press (key down only) is always consumed. While the retry dialog is showing it does
     * nothing. Otherwise BLE is disconnected before finishing, the same as the title's right
     * button does.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (confirmDialog == null || !confirmDialog.isShowing()) {
                FteBleManager.getInstance(context).disconnectBle();
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is cleared after super.finish(), and every finish() call in this class passes
        // through here.
        VidaaApplication.importSettingsActive = false;
    }

    @Override
    public void onRightClicked() {
        FteBleManager.getInstance(context).disconnectBle();
        finish();
    }

    /**
     * Runs on the main thread, so it can touch views and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(EventSBoxBleMsg msg) {
        if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_SET)) {
            // A successful BLE set hides a retry dialog left open from an earlier failure.
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_SUCCESS)) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            } else if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                Logger.info("MFTE_INFO_BLUE", "TYPE_BLE_SET STATUS_FAILED isMqttConnectted:" + isMqttConnectted);
                // A failed BLE set is ignored while MQTT is connected, because setup is then
                // already going on over MQTT.
                if (!isMqttConnectted) {
                    DialogHelper.dismissDialog();
                    showConfirmDialog();
                }
            }
        } else if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST)) {
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogHelper.dismissDialog();
                Logger.info("MFTE_INFO_BLUE", "TYPE_BLE_WIFI_LIST STATUS_FAILED isMqttConnectted:" + isMqttConnectted);
                // Unlike a failed set, a failed Wi-Fi list read shows the retry dialog even when
                // MQTT is connected.
                showConfirmDialog();
            }
        } else if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP)) {
            // A failed Wi-Fi setup falls back to the Wi-Fi import screen unless the location or
            // ULA setup screen is already active.
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED) && !VidaaApplication.locationSetupActive
                    && !VidaaApplication.ulaSetupActive) {
                DialogHelper.dismissDialog();
                ActivityLauncher.openWifiImport((context));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops bus events from reaching a destroyed activity.
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without fine location permission, the SDK connection is dropped and code 1064 is posted.
        // Code 1064 is the one onTypeEvent handles with finish().
        if (!PermissionUtils.hasAllPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }

    @Override
    protected void initView() {
        setContentView(2131427488);

        containerLayout = findViewById(R.id.container_layout);

        zipCodeLayout = findViewById(R.id.zipCodeLayout);
        tvName = findViewById(R.id.tvName);
        tvWifiName = findViewById(R.id.tvWifiName);
        tvCountry = findViewById(R.id.tvCountry);
        tvTimeZone = findViewById(R.id.tvTimeZone);
        tvZipCode = findViewById(R.id.tvZipCode);
        tvVoiceAssistant = findViewById(R.id.tvVoiceAssistant);
        tvLoginName = findViewById(R.id.tvLoginName);

        helpTextView = findViewById(R.id.help_text);
        helpTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        helpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWifiSetup(U6FTESet12ImportSettingsActivity.this.context, importContent);
                finish();
            }
        });

        retryButton = findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual retry restores the full reconnect budget before asking the TV for the
                // import data again.
                mReConnectNum = 5;
                DialogHelper.showProgress(context);
                FteBleManager.getInstance(context).sendImport();
            }
        });

        importInfo = getIntent().getStringExtra("info");
        importContent = getIntent().getStringExtra("content");
        parseImportList(importInfo);
        // The bus is registered after the list is parsed and shown, so views and currentBean are
        // set before any event arrives.
        registerEventBus();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        Logger.debug("type == " + event.getCode());
        switch (event.getCode()) {
            case 1074:
                // another imported TV was picked from the list
                showBean(event.getValue());
                break;
            // Each 1009 is treated as losing MQTT. With budget left, it waits 1s and then
            // reconnects through connectTv2. The counter is checked before it is decremented: from
            // 5, the events seen at 5, 4, 3, 2 and 1 retry, and the sixth, seen at 0, gives up and
            // opens the Wi-Fi import screen.
            case 1009:
                Logger.info("MFTE_INFO_BLUE", "mReConnectNum == " + mReConnectNum);
                isMqttConnectted = false;
                if (!VidaaApplication.locationSetupActive && !VidaaApplication.ulaSetupActive) {
                    if (mReConnectNum > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FteBleManager.getInstance(context).connectTv2();
                            }
                        }, 1000);
                    } else {
                        FteBleManager.getInstance(context).cancelTimeout();
                        DialogHelper.dismissDialog();
                        ActivityLauncher.openWifiImport(context);
                        finish();
                    }
                }
                // The decrement also runs while location or ULA setup is active, so events there
                // still use up the budget.
                mReConnectNum--;
                break;
            case 1064:
                finish();
                break;
            case 1048:
                Logger.info("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS");
                // The flag is set before any early exit, so the BLE failure handlers stop showing
                // the retry dialog from here on.
                isMqttConnectted = true;

                FteBleManager.getInstance(context).cancelTimeout();

                // send country and voice info
                if (!VidaaApplication.setupNavigating) {
                    FteSendImportMqtt fteSendImportMqtt = new FteSendImportMqtt();
                    FteSendImportMqttData data = new FteSendImportMqttData();
                    ImportFteBean importFteBean = DeviceState.getInstance().getImportBean();
                    // With no import bean in DeviceState, data is never attached and
                    // fteSendImportMqtt goes out without it.
                    if (importFteBean != null) {
                        if (importFteBean.getCountryInfo() != null) {
                            data.setCountry(importFteBean.getCountryInfo().getNumber());
                            DeviceState.getInstance().setCode(importFteBean.getCountryInfo().getCode());
                        }
                        data.setVoice(importFteBean.getVoiceAssistant());
                        if (importFteBean.getTimeZone() != null) {
                            data.setZone(importFteBean.getTimeZone().getValue());
                        }
                        data.setZipCode(importFteBean.getZipCode());
                        fteSendImportMqtt.setData(data);
                    }
                    Logger.info("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(fteSendImportMqtt));
                    // The MQTT timeout starts before publishing, so a reply that never comes still
                    // ends in a timeout event.
                    FteBleManager.getInstance(context).startMqttTimeout();
                    SdkMqttPublishManager.getInstance().sendFTEStatus(new Gson().toJson(fteSendImportMqtt));
                }
                break;
            case 1066:
                // Clearing the budget makes any later 1009 give up at once. The Wi-Fi import
                // fallback is still skipped while location or ULA setup is active.
                mReConnectNum = 0;
                Logger.info("MFTE_INFO_BLUE", "mReConnectNum:FTE_MQTT_CONNECT_TIMEOUT");
                isMqttConnectted = false;
                if (!VidaaApplication.locationSetupActive && !VidaaApplication.ulaSetupActive) {
                    FteBleManager.getInstance(context).cancelTimeout();
                    DialogHelper.dismissDialog();
                    ActivityLauncher.openWifiImport(context);
                    finish();
                }

                break;
            case 1068:
                Logger.info("MFTE_INFO_BLUE", "VIDAA_APP_FTE_ENERGY showEnergyDialog");
                showEnergyDialog(U6FTESet12ImportSettingsActivity.this);
                break;
            case 1078:
                // show the retry dialog after 1s unless MQTT got connected meanwhile
                Logger.info("MFTE_INFO_BLUE", "FTE_BLE_DEVICE_DISCONNECTED isMqttConnectted:" + isMqttConnectted);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isMqttConnectted && !VidaaApplication.setupNavigating &&
                                !FteBleManager.getInstance(context).isMqttConnectPending()) {

                            showConfirmDialog();
                        }
                    }
                }, 1000);
                break;
            // Posted by the retry dialog's positive button, so the dialog is expected to exist
            // here.
            case 1080:
                isMqttConnectted = false;
                confirmDialog.dismiss();
                DialogHelper.showProgress(context);
                FteBleManager.getInstance(context).connectBle();
                break;
            case 1070:
                DialogHelper.showProgress(context);
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }

                // After 1s, the MQTT flag is cleared, the SDK connection is dropped and BLE is
                // reconnected, so the next attempt starts from a fresh connection.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMqttConnectted = false;
                        SdkConnectManager.getInstance().disConnect();
                        FteBleManager.getInstance(context).connectBle();
                    }
                }, 1000);
                break;
            case 10000:
                // Puts back the drawable that showBean sets, replacing the one set when the name
                // popup opened.
                setTitleDrawable(2131493099);
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        switch (event.code) {
            case 1049:
            case 1050:
                // MQTT message from the TV telling which setup page comes next
                FteBleManager.getInstance(context).cancelTimeout();
                String info = event.getValue();
                Logger.info("MFTE_INFO_MQTT_INFO", "IMPORT_ACTIVITY:" + info);
                FteMqttBean MFteMqttBean = JsonUtils.fromJson(info, FteMqttBean.class);
                if (MFteMqttBean != null && (!TextUtils.isEmpty(MFteMqttBean.getPage()))) {
                    if (MFteMqttBean.getPage().equals("Country") ||
                            MFteMqttBean.getPage().equals("ZipCode")) {
                        if (!VidaaApplication.locationSetupActive) {
                            ActivityLauncher.openFteLocation(this, info);
                        }
                        // setupNavigating is set even when the location screen is already open. It
                        // then blocks the import resend for code 1048 and the delayed retry dialog
                        // for code 1078. BLE is dropped because MQTT carries the rest of the
                        // setup.
                        VidaaApplication.setupNavigating = true;
                        FteBleManager.getInstance(context).disconnectBle();
                    } else if (MFteMqttBean.getPage().equals("EULA")) {
                        if (!VidaaApplication.ulaSetupActive) {
                            ActivityLauncher.openFteUla(this, info);
                        }
                    } else if (MFteMqttBean.getPage().equals("Account")) {
                        // Only an "account_state" action with login status 0 is handled, and only
                        // when neither the login screen nor the link screen is active.
                        if (!VidaaApplication.loginActive && !VidaaApplication.linkSetupActive && MFteMqttBean.getAction().equals("account_state")) {
                            if (MFteMqttBean.getData().getLoginStatus() == 0) {
                                // check if already link
                                String isRegisted = PrefsUtils.getString2(context, "registState", "");
                                Logger.info("MFTE_INFO_MQTT_INFO", "import registState:" + isRegisted + "deviceState" + DeviceState.getInstance().getState());
                                // If the stored registration state matches the device state, the
                                // app signs in directly. An empty or different value opens the
                                // link screen instead. Both pass the skippable flag on as a
                                // string.
                                if (!TextUtils.isEmpty(isRegisted) && isRegisted.equals(DeviceState.getInstance().getState())) {
                                    signInForTv("" + MFteMqttBean.getData().getSkipable());
                                } else {
                                    // switch to the link page
                                    ActivityLauncher.openFteLink(this, "" + MFteMqttBean.getData().getSkipable());
                                }
                            }
                        }
                    } else if (MFteMqttBean.getPage().equals("Voice")) {
                        // The name screen's flag is cleared and code 1086 is posted before the
                        // voice screen opens.
                        VidaaApplication.nameSetupActive = false;
                        EventBus.getDefault().post(new IntegerCodedValue(1086));
                        if (!VidaaApplication.voiceSetupActive) {
                            ActivityLauncher.openFteVoice(this, info);
                        }
                    } else if (MFteMqttBean.getPage().equals("TvName")) {
                        if (!VidaaApplication.nameSetupActive) {
                            ActivityLauncher.openFteName(this, info);
                        }
                    } else if (MFteMqttBean.getPage().equals("NetflixGuide")) {
                        if (!VidaaApplication.guideSetupActive) {
                            ActivityLauncher.openFteGuide(this, info, false);
                        }
                        // Both this page and "Finish" end this activity after opening the next
                        // screen. The other pages leave it on the back stack.
                        finish();
                    } else if (MFteMqttBean.getPage().equals("CSPGuide")) {
                        ActivityLauncher.openCsp(this, info);
                    } else if (MFteMqttBean.getPage().equals("Finish")) {
                        if (!VidaaApplication.finishSetupActive) {
                            ActivityLauncher.openFteFinish(this, info);
                        }
                        finish();
                    }

                }

                break;

            case 1088:
                finish();
                break;
        }

    }
}
