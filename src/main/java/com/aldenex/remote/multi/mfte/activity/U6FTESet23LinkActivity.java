/*
 * Runs one screen of a TV setup flow that links the phone's signed-in account to the TV and then
 * offers to import a backup, talking to the TV through MQTT messages published by
 * SdkMqttPublishManager. The next button calls checkRegistration, which either signs in for the TV
 * and publishes the account result, or shows a login dialog. That dialog, like the sign-out link,
 * verifies the device binding and opens registration on success. When registration returns,
 * queryAllRoles runs through profileCallback; if no profile exists, the first role icon entry is
 * uploaded before checkRegistration runs again. EventBus codes from elsewhere open the network
 * dialog, the backup list or finish the screen, and finish clears the shared
 * VidaaApplication.linkSetupActive flag that gates the network dialog.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bradalor.cloud.sdk.R;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.BaseBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBackupBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBackupSendBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendAccountBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendAccountBeanData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendImportBack;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendImportBackData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendSkipBean;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;

import app.dialog.BackupListDialog;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;
import app.dialog.ResourceDialog;

import app.netutil.ApiClient;

import account.AccountApi;
import account.ActivityLauncher;
import account.BrandConfig;
import account.CloudDataManager;

import org.greenrobot.eventbus.EventBus;
import app.device.DeviceState;
import app.common.JsonUtils;

import callback.AccountCallback;
import callback.DataCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the account-link step; layout and listeners are wired in initView, and EventBus
 * delivery is registered there and unregistered in onDestroy.
 */
public class U6FTESet23LinkActivity extends BaseActivity {

    /**
     * Holds the "info" intent extra. The value "1" shows the tip and enables the skip action on
     * the title bar, and the value is also passed on when the register screen is opened.
     */
    private String launchInfo = "";

    private CustomTitleView titleView;
    private TextView tipView;
    private Button retryButton;
    private Button signOutButton;
    private TextView accountNameView;

    private BackupListDialog backupDialog;
    private ConfirmDialog networkDialog;
    private AlertDialog signOutDialog;
    private MessageDialog loginDialog;

    /**
     * Shared by queryAllRoles, queryRoleIcons and uploadRole, so one callback drives the whole
     * chain from role query through upload to checkRegistration.
     */
    private DataCallback profileCallback = new DataCallback() {
        @Override
        public void onRoleIcons(boolean success, int code, JSONArray profiles) {
            super.onRoleIcons(success, code, profiles);
            if (isFinishing()) {
                return;
            }
            // Only the first icon entry is used; its id is the current time in milliseconds as a
            // decimal string, for example 1700000000000 becomes "1700000000000".
            if (success && profiles != null && profiles.length() > 0) {
                String id = System.currentTimeMillis() + "";
                try {
                    JSONObject sub = (JSONObject) profiles.get(0);
                    // If the first entry has no passback object, nothing is uploaded and this
                    // callback does nothing further; otherwise the passback object gets the stored
                    // login name under "name" before it is sent.
                    if (sub != null && sub.optJSONObject("passback") != null) {
                        try {
                            sub.optJSONObject("passback").put("name", getLoginName());
                        } catch (JSONException e) {
                            Logger.error("JSONException");
                        }
                        // The upload reports back through onUploadRole on this same callback.
                        CloudDataManager.getInstance().uploadRole(context, id,
                                sub.optJSONObject("passback"), sub.optString("typeCode"), profileCallback);
                    }
                } catch (JSONException e) {
                    Logger.error("JSONException");
                }
            } else {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(U6FTESet23LinkActivity.this, getResources().getString(2131624758));
            }
        }

        @Override
        public void onRoles(boolean success, int code, int type, JSONArray profiles) {
            super.onRoles(success, code, type, profiles);
            if (isFinishing()) {
                return;
            }
            if (success) {
                // An existing profile lets the flow go straight to registration checking; an empty
                // list first fetches role icons so one can be created from them.
                if (profiles != null && profiles.length() > 0) {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:has profile list");
                    checkRegistration();
                } else {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:no profile list");
                    CloudDataManager.getInstance().queryRoleIcons(context, profileCallback);
                }
            } else {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(U6FTESet23LinkActivity.this, getResources().getString(2131624758));
            }
        }

        @Override
        public void onUploadRole(boolean success, int code) {
            super.onUploadRole(success, code);
            if (isFinishing()) {
                return;
            }
            // checkRegistration runs whether or not the upload succeeded, and code 3000 is posted
            // after it.
            checkRegistration();
            EventBus.getDefault().post(new IntegerCodedValue(3000));
        }
    };

    /**
     * Used by both the sign-out link and the login dialog's first button. A verified binding
     * dismisses progress and opens the register screen with launchInfo; a failure with code 202010
     * shows the expired dialog instead.
     */
    private AccountCallback signOutCallback = new AccountCallback() {
        @Override
        public void onVerifyBinding(boolean success, int code) {
            super.onVerifyBinding(success, code);
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (success) {
                ActivityLauncher.openRegister(context, launchInfo);
                EventBus.getDefault().post(new IntegerCodedValue(3000));
            } else {
                if (code == 202010) {
                    showExpiredDialog();
                }
                Logger.debug("sign out failed");
            }
        }
    };

    /**
     * Clears the reference so the next showExpiredDialog call builds a fresh dialog.
     */
    private void dismissSignOutDialog() {
        if (signOutDialog != null) {
            signOutDialog.dismiss();
            signOutDialog = null;
        }
    }

    private String getLoginName() {
        return PrefsUtils.getString2(context, "loginName", "");
    }

    /**
     * Applies brand config and posts code 3003 before deciding, so these happen on every retry
     * click as well as after a role upload.
     */
    private void checkRegistration() {
        BrandConfig.apply(this);
        EventBus.getDefault().post(new IntegerCodedValue(3003));
        String registState = PrefsUtils.getString2(context, "registState", "");
        Logger.info("MFTE_INFO_MQTT_INFO", "link registState:" + registState + "deviceState" + DeviceState.getInstance().getState());
        // Sign in on the TV only when the stored registration state matches the device state
        if (!TextUtils.isEmpty(registState) && registState.equals(DeviceState.getInstance().getState())) {
            DialogHelper.showProgress(context);
            Logger.info("MFTE_INFO_MQTT_INFO", "httptest signInForTV");
            // The raw response string from the TV sign-in is handed to handleFteAccountData; on
            // error only progress is dismissed and a snackbar shown.
            AccountApi.signInForTv(context, DeviceState.getInstance().getDeviceId(), new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String data) {
                    handleFteAccountData(data);
                }

                @Override
                public void onError(int errorCode) {
                    Logger.info("MFTE_INFO_BLUE", "httptest signInForTV errorCode:" + errorCode);
                    DialogHelper.dismissDialog();
                    SnackbarHelper.getInstance().showErrorSnackbar(U6FTESet23LinkActivity.this, getResources().getString(2131624758));
                }
            });
        } else {
            showLoginDialog();
        }
    }

    /**
     * Parses the sign-in response. A resultCode of 0 publishes the account result over MQTT and
     * leaves the progress indicator showing; the 1048 event handler is one place that later
     * dismisses it.
     */
    private void handleFteAccountData(String data) {
        //aft the user has log in ,then send the message to MQTT
        BaseBean baseBean = JsonUtils.fromJson(data, BaseBean.class);
        if (baseBean != null && baseBean.getResultCode() == 0) {
            FteSendAccountBean fteSendAccountBean = new FteSendAccountBean();
            FteSendAccountBeanData fteSendAccountBeanData = new FteSendAccountBeanData();
            fteSendAccountBeanData.setResultCode(baseBean.getResultCode());
            // A null or empty signature is sent as "" so the field is still present, because Gson
            // leaves out null fields by default.
            fteSendAccountBeanData.setSignatureServer(TextUtils.isEmpty(baseBean.getSignatureServer()) ? ""
                    : baseBean.getSignatureServer());
            fteSendAccountBean.setData(fteSendAccountBeanData);
            Logger.info("MFTE_INFO_MQTT_INFO", "handleFteAccountData:resultCode=" + baseBean.getResultCode());
            SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendAccountBean));
        } else if (baseBean != null && baseBean.getErrorCode() == 202010) {
            DialogHelper.dismissDialog();
            showExpiredDialog();
        } else {
            DialogHelper.dismissDialog();
            SnackbarHelper.getInstance().showErrorSnackbar(U6FTESet23LinkActivity.this, getResources().getString(2131624758));
        }
    }

    /**
     * The watcher is added after the initial setText, so filling in the stored name does not call
     * setNextEnabled; only later edits toggle the next button.
     */
    private void setupAccountName() {
        accountNameView.setText(getLoginName());
        accountNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setNextEnabled(!TextUtils.isEmpty(accountNameView.getText()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uses clickability and a 0.3 alpha dim rather than setEnabled, so a disabled button still
     * looks present but ignores clicks.
     */
    private void setNextEnabled(boolean enabled) {
        retryButton.setClickable(enabled);
        retryButton.setAlpha(enabled ? 1.0F : 0.3F);
    }

    /**
     * Built once and reused until dismissSignOutDialog clears it. It cannot be cancelled, so the
     * positive button is the only way out: it clears account data, posts 3003 and finishes the
     * screen.
     */
    private void showExpiredDialog() {
        if (signOutDialog == null) {
            AlertDialog.Builder builder = DialogHelper.createTitledBuilder(context, 2131624686, 2131624687);
            builder.setPositiveButton(2131624768, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AccountApi.clearAccountData(context);
                    dismissSignOutDialog();
                    EventBus.getDefault().post(new IntegerCodedValue(3003));
                    finish();
                }
            });
            builder.setCancelable(false);
            signOutDialog = builder.create();
            signOutDialog.setCanceledOnTouchOutside(false);
        }
        signOutDialog.show();
    }

    /**
     * Skips the call while a backup dialog is already showing, so repeated backup messages do not
     * stack dialogs. Both buttons publish an import message and dismiss the dialog.
     */
    private void showBackupDialog(final ArrayList<ImportBackupBean> backups) {
        if (backupDialog != null && backupDialog.isShowing()) {
            return;
        }
        backupDialog = new BackupListDialog(context);
        backupDialog.setData(getResources().getString(2131624415),
                getResources().getString(2131624412),
                backups, getResources().getString(2131624417),
                getResources().getString(2131624463));
        backupDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgressMessage(context, context.getString(2131624734));
                FteSendImportBack fteSendImportBack = new FteSendImportBack();
                FteSendImportBackData fteSendImportBackData = new FteSendImportBackData();
                int selectPosition = backupDialog.getSelectedPosition();
                // The selected backup is copied into the send bean only when the index is within
                // the list; for example, with 3 backups a selection of 3 fails the check and the
                // message goes out with no item.
                if (!CollectionUtil.isEmptyList(backups) && backups.size() > selectPosition) {
                    ImportBackupBean backupBean = backups.get(backupDialog.getSelectedPosition());
                    if (backupBean != null) {
                        ImportBackupSendBean importBackupSendBean = new ImportBackupSendBean();
                        importBackupSendBean.setAppJson(backupBean.getAppJson());
                        importBackupSendBean.setBackupName(backupBean.getBackupName());
                        importBackupSendBean.setLivetvchannels(backupBean.getLivetvchannels());
                        importBackupSendBean.setTypeCode(backupBean.getTypeCode());
                        importBackupSendBean.setUniqueId(backupBean.getUniqueId());
                        fteSendImportBackData.setItem(importBackupSendBean);
                    }
                }
                // The data object is always attached, so the TV receives the same message shape
                // whether or not an item was set.
                fteSendImportBack.setData(fteSendImportBackData);
                Logger.info("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(fteSendImportBack));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendImportBack));
                backupDialog.dismiss();
            }
        });
        // Declining sends the same import message with empty data and no item.
        backupDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgressMessage(context, context.getString(2131624734));
                FteSendImportBack fteSendImportBack = new FteSendImportBack();
                FteSendImportBackData fteSendImportBackData = new FteSendImportBackData();
                fteSendImportBack.setData(fteSendImportBackData);
                Logger.info("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(fteSendImportBack));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendImportBack));
                backupDialog.dismiss();
            }
        });
        backupDialog.show();
    }

    /**
     * Skips the call while the dialog is already showing. The positive button reconnects to the TV
     * over BLE; the negative button posts 1064, which is also a code onTypeEvent answers with
     * finish.
     */
    private void showNetworkDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        networkDialog = new ConfirmDialog(context);
        networkDialog.setContent(getResources().getString(2131624402),
                getResources().getString(2131624399), 2131493142,
                getResources().getString(2131624400), getResources().getString(2131624401));
        networkDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgress(context);
                FteBleManager.getInstance(context).connectTvAndRecord();
                networkDialog.dismiss();
            }
        });
        networkDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                networkDialog.dismiss();
            }
        });
        networkDialog.setCanceledOnTouchOutside(false);
        // Consuming the back key here, together with the disabled cancel and touch-outside
        // options, leaves the two buttons as the only way to close this dialog.
        networkDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        networkDialog.setCancelable(false);
        networkDialog.show();
    }

    /**
     * Skips the call while already showing. The first button starts the same binding check as the
     * sign-out link; the second only closes the dialog.
     */
    private void showLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        loginDialog = new MessageDialog(context);
        loginDialog.setContentWithIcon(getResources().getString(2131624419),
                getResources().getString(2131624421),
                -1,
                getResources().getString(2131624420),
                getResources().getString(2131624363));
        loginDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgress(context);
                AccountApi.verifyDeviceBinding(context, signOutCallback);
                loginDialog.dismiss();
            }
        });

        loginDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });

        loginDialog.show();
    }

    /**
     * Creates a new dialog on every call with no showing check. Confirming publishes a skip
     * message for page "Account" with action "select" and keeps progress showing.
     */
    private void showSkipDialog() {

        ResourceDialog dialog = new ResourceDialog(context);
        dialog.setTitleRes(2131624467);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageRes(2131624464);
        dialog.setPositiveTextRes(2131624463);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgress(context);
                FteSendSkipBean bean = new FteSendSkipBean();
                bean.setPage("Account");
                bean.setAction("select");
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(bean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(bean));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Every back press is consumed. The screen finishes only when neither the network dialog nor
     * the expired dialog is showing, and back key-up events and other keys go to the default
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (networkDialog == null || !networkDialog.isShowing()) {
                if (signOutDialog == null || !signOutDialog.isShowing()) {
                    finish();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clears the shared flag after finishing, so later 1008, 1082, 1009 and 1066 events no longer
     * open the network dialog.
     */
    @Override
    public void finish() {
        super.finish();
        VidaaApplication.linkSetupActive = false;
    }

    /**
     * Acts only when both request and result code are 1006 and the register screen reported
     * success. It then refreshes the name, shows progress, posts 3004 and starts the role query
     * chain through profileCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1006 && resultCode == 1006) {
            if (data != null && data.getBooleanExtra("account_register", false)) {
                accountNameView.setText(getLoginName());
                DialogHelper.showProgress(context);
                EventBus.getDefault().post(new IntegerCodedValue(3004));
                CloudDataManager.getInstance().queryAllRoles(context, profileCallback);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Checked on every resume: without fine location permission the SDK connection is dropped and
     * 1064 is posted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!PermissionUtils.hasAllPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }

    /**
     * Reads the launch extra before inflating the layout, because the tip visibility and skip
     * action depend on it.
     */
    @Override
    protected void initView() {
        launchInfo = this.getIntent().getStringExtra("info");

        setContentView(2131427485);

        titleView = findViewById(R.id.title);
        tipView = findViewById(R.id.still_tip);
        // INVISIBLE rather than GONE keeps the tip's layout space when it is hidden.
        if (!TextUtils.isEmpty(launchInfo) && TextUtils.equals(launchInfo, "1")) {
            tipView.setVisibility(View.VISIBLE);
            titleView.setOnRightClick(new CustomTitleView.OnRightClickListener() {
                @Override
                public void onRightClicked() {
                    showSkipDialog();
                }
            });
        } else {
            tipView.setVisibility(View.INVISIBLE);
        }

        retryButton = findViewById(R.id.next_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click repeats the full registration check, including brand config and the
                // 3003 post.
                checkRegistration();
            }
        });

        signOutButton = findViewById(R.id.logout_button);
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgress(context);
                AccountApi.verifyDeviceBinding(context, signOutCallback);
            }
        });
        signOutButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        accountNameView = findViewById(R.id.name_input);

        // Runs after accountNameView is assigned, because the watcher and initial text need the
        // view; EventBus registration comes last, once all fields are set.
        setupAccountName();
        registerEventBus();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        Logger.debug("type == " + event.getCode());
        // Codes 1008, 1082, 1009 and 1066 open the network dialog only while the shared flag is
        // set; 1064 and 1087 finish the screen; 1048 clears progress and any open network dialog.
        switch (event.getCode()) {
            case 1008: {
                if (VidaaApplication.linkSetupActive) {
                    showNetworkDialog();
                }
            }
            break;
            case 1082: {
                if (VidaaApplication.linkSetupActive) {
                    showNetworkDialog();
                }
            }
            break;
            // These two codes also drop any progress indicator before showing the network dialog,
            // so the two do not stay on screen together.
            case 1009:
            case 1066: {
                if (VidaaApplication.linkSetupActive) {
                    DialogHelper.dismissDialog();
                    showNetworkDialog();
                }
            }
            break;
            case 1064:
            case 1087: {
                finish();
            }
            break;
            case 1048: {
                DialogHelper.dismissDialog();
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        // Codes 1049 and 1050 carry an MQTT message as JSON. Page "Account" with action "backup"
        // opens the backup list from its data, "Finish" and "NetflixGuide" finish the screen, and
        // all other pages are ignored.
        switch (event.code) {
            case 1049:
            case 1050: {
                FteMqttBean fteMqttBean = JsonUtils.fromJson(event.getValue(), FteMqttBean.class);
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
                    if ((fteMqttBean.getPage().equals("Account") && fteMqttBean.getAction().equals("backup"))) {
                        DialogHelper.dismissDialog();
                        showBackupDialog(fteMqttBean.getData().getBackup());
                    } else if (fteMqttBean.getPage().equals("Finish") || fteMqttBean.getPage().equals("NetflixGuide")) {
                        finish();
                    }
                }
            }
            break;
            default:
                break;
        }

    }

}
