/*
 * Shows the signed-in account's profile (name, avatar, mobile number, email and whether the email
 * is verified) and lets the user edit each item, change the password, or delete the account. Each
 * row is filled from values in preferences, and a fetch of the account info on start refreshes the
 * rows when it succeeds. Edit screens are launched by request code, and onActivityResult refreshes
 * the matching row when they return. Account deletion is a chain of async steps: a subscription
 * check, then an active-time query, then a password dialog whose callback finishes the activity. A
 * missing token or a rejected fetch ends in a logout dialog. EventBus is registered in initView
 * and unregistered in finish and onDestroy.
 */
package com.aldenex.remote.multi.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.U6SmsBean;
import com.aldenex.remote.multi.bean.subscription.ValidSubscriptionsBean;
import com.aldenex.remote.multi.view.AccountCustomSettingView;
import com.aldenex.remote.multi.view.EditPassDialog;
import com.aldenex.remote.multi.view.EmailCustomSettingView;

import account.AccountApi;
import account.ActivityLauncher;
import account.CloudApi;
import account.SmsInfoHolder;
import account.SubscriptionManager;

import org.greenrobot.eventbus.EventBus;

import callback.AccountCallback;

import app.common.ImageLoader;
import app.common.JsonUtils;

import app.dialog.MessageDialog;

import util.coded.IntegerCodedValue;

import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.util.ToastHelper;
import app.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

public class U6AccountInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = U6AccountInfoActivity.class.getSimpleName();
    private RelativeLayout deleteAccountLayout;
    private AccountCustomSettingView nameSetting;
    private LinearLayout mobileLayout;
    private AccountCustomSettingView mobileSetting;
    private EmailCustomSettingView emailSetting;
    private Button subscriptionButton;
    private AccountCustomSettingView passwordSetting;
    private ImageView headerImage;
    /**
     * Mirrors the "is_verify" preference and is reloaded whenever account info arrives; its
     * negation is passed to every openVerify call.
     */
    boolean verified = false;
    /**
     * Cached stored email; an empty value makes the email and password rows start input-only
     * flows.
     */
    private String email = "";
    /**
     * After refreshMobile this holds only the national part, with the prefix removed; empty means
     * no number is stored.
     */
    private String mobile = "";
    private String mobilePrefix = "";
    private String mobileCode = "";
    /**
     * Records which row opened the verify screen, so a returning request 1004 refreshes the email
     * row or the mobile row accordingly.
     */
    private boolean emailMode = true;
    private boolean needInput = false;
    /**
     * Loaded once in initView and filled with activeTime in showActiveTimeDialog.
     */
    private String countdownFormat;
    private int activeTime = 0;
    private EditPassDialog deleteDialog;
    private EditPassDialog activeTimeDialog;
    /**
     * Built lazily and reused across shows; dismissLogoutDialog sets it to null so the next show
     * rebuilds it.
     */
    private AlertDialog logoutDialog;
    /**
     * This is the email view's own params object: its height is changed in place and then set
     * again on the view to trigger a relayout.
     */
    private ViewGroup.LayoutParams emailLayoutParams;

    /**
     * Receives the queryActiveTime result started by checkSubscriptions. A state of 0 opens the
     * plain delete dialog. Any other value is stored and shown as a countdown; for example, 5
     * becomes String.format(countdownFormat, 5).
     */
    private AccountCallback activeTimeCallback = new AccountCallback() {
        @Override
        public void onActiveTime(boolean isSuccess, int activeTimeState) {
            super.onActiveTime(isSuccess, activeTimeState);

            // Once the activity is finishing, its views and dialogs must not be touched, so late
            // callbacks are dropped.
            if (isFinishing()) {
                return;
            }

            // Closes the progress dialog opened in checkSubscriptions, which stays open through
            // the active-time query.
            DialogHelper.dismissDialog();

            if (isSuccess) {
                if (activeTimeState == 0) {
                    Log.i(TAG, "onGetActiveTime1: ===>true");
                    showDeleteAccountDialog();
                } else {
                    Log.i(TAG, "onGetActiveTime2: ===>true");
                    activeTime = activeTimeState;
                    Log.i(TAG, "onGetActiveTime3: ===>" + activeTime);
                    showActiveTimeDialog();
                }
            } else {
                ToastHelper.getInstance().showToastResWithGravity(U6AccountInfoActivity.this,
                        R.string.ac_server_err, Gravity.BOTTOM);
            }
        }
    };

    /**
     * Handles the password delete sent from showDeleteAccountDialog; it reads the deleteDialog
     * field, so that dialog must exist before the request is sent.
     */
    private AccountCallback deleteAccountCallback = new AccountCallback() {
        @Override
        public void onDeleteAccountWithPassword(boolean isSuccess, int errorCode) {
            super.onDeleteAccountWithPassword(isSuccess, errorCode);
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (isSuccess) {
                deleteDialog.dismiss();
                // Returns result code 1002 with "delete_account_result" set to true, then
                // finishes.
                ActivityLauncher.setResultAndFinish(U6AccountInfoActivity.this, getIntent(),
                        "delete_account_result",
                        1002, true);
            } else {
                // Error code 202012 sets both the warning and the error state on the password
                // field; every other failure only shows a server-error toast.
                if (errorCode == 202012) {
                    deleteDialog.passInput.showWarning(true,
                            R.color.color_red, getString(R.string.ac_password_too_short),
                            true, R.drawable.material_ic_warning_24dp
                    );
                    deleteDialog.passInput.showError(
                            false,
                            R.color.color_red, getString(R.string.ac_password_incorrect),
                            true, R.drawable.material_ic_warning_24dp
                    );
                } else {
                    ToastHelper.getInstance().showToastRes(U6AccountInfoActivity.this, R.string.ac_server_err);
                }
            }
        }
    };

    /**
     * Same handling as deleteAccountCallback, but for the countdown dialog's field, and on success
     * it finishes without first dismissing that dialog.
     */
    private AccountCallback activeTimeVerifyCallback = new AccountCallback() {
        @Override
        public void onDeleteAccountWithPassword(boolean isSuccess, int errorCode) {
            super.onDeleteAccountWithPassword(isSuccess, errorCode);
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (isSuccess) {
                ActivityLauncher.setResultAndFinish(U6AccountInfoActivity.this, getIntent(),
                        "delete_account_result",
                        1002, true);
            } else {
                if (errorCode == 202012) {
                    activeTimeDialog.passInput.showWarning(true,
                            R.color.color_red, getString(R.string.ac_password_too_short),
                            true, R.drawable.material_ic_warning_24dp
                    );
                    activeTimeDialog.passInput.showError(
                            false,
                            R.color.color_red, getString(R.string.ac_password_incorrect),
                            true, R.drawable.material_ic_warning_24dp
                    );
                } else {
                    ToastHelper.getInstance().showToastRes(U6AccountInfoActivity.this, R.string.ac_server_err);
                }
            }
        }
    };


    /**
     * Handles fetchAccountInfo, started from initView and from onTypeEvent. On success the mobile,
     * email and verification rows are rebuilt from the preferences the fetch updated. On failure
     * only code 202010 reacts, with the logout dialog; other failures just close the progress
     * dialog.
     */
    private AccountCallback verifyCallback = new AccountCallback() {
        @Override
        public void onAccountInfo(boolean isSuccess, int errorCode, int activeTime) {
            super.onAccountInfo(isSuccess, errorCode, activeTime);
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (isSuccess) {
                verified = PrefsUtils.getBoolean2(U6AccountInfoActivity.this, "is_verify", false);
                refreshMobile();
                refreshEmail();
                // Must come after refreshEmail, because the layout it picks depends on the email
                // just reloaded.
                refreshVerifyState();
            } else {
                if (errorCode == 202010) {
                    showLogoutDialog();
                }
            }
        }

    };

    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
    }

    private void dismissLogoutDialog() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1009:
                refreshName();
                EventBus.getDefault().post(new IntegerCodedValue(3000));
                break;
            case 1004:
                onChangeEmailResult(resultCode, data);
                EventBus.getDefault().post(new IntegerCodedValue(3000));
                break;
            case 1008:
                onChangePassResult(resultCode, data);
                break;
            case 1010:
                loadHeaderImage();
                break;
            default:
                break;
        }
        // Runs after every returning screen, including unmatched request codes; an empty
        // "account_token" means the session is gone, so the logout dialog appears.
        String token = PrefsUtils.getString2(U6AccountInfoActivity.this, "account_token", "");
        if (TextUtils.isEmpty(token)) {
            showLogoutDialog();
        }
    }

    private void onChangePassResult(int resultCode, Intent data) {
        // Propagates a password change only when the result code is 1003 and "change_pass_result"
        // is true; this activity then also finishes with 1003.
        if (data == null) {
            return;
        }
        if (resultCode == 1003 && data.getBooleanExtra("change_pass_result", false)) {
            ActivityLauncher.setResultAndFinish(this, getIntent(),
                    "change_pass_result",
                    1003, true);
        }
    }

    private void onChangeEmailResult(int resultCode, Intent data) {
        // Result 1004 with "verify_account" set only refreshes the verification layout. Result
        // 1001 with "change_email_result" set refreshes the row chosen by emailMode; any other
        // combination does nothing.
        if (data == null) {
            return;
        }
        if (resultCode == 1004) {
            if (data.getBooleanExtra("verify_account", false)) {
                Logger.info("verify success");
                refreshVerifyState();
            }
        } else if (resultCode == 1001
                && data.getBooleanExtra("change_email_result", false)) {
            if (emailMode) {
                refreshEmail();
                refreshVerifyState();
            } else {
                refreshMobile();
            }
        }
    }

    private void refreshEmail() {
        // Also updates the email field, which refreshVerifyState and the click handlers read
        // afterward.
        email = PrefsUtils.getString2(U6AccountInfoActivity.this, "account_email", "");
        emailSetting.setSecondText(email);
    }

    private void loadHeaderImage() {
        // The image load is skipped while finishing so it cannot target a view that is being torn
        // down.
        if (isFinishing()) {
            return;
        }
        ImageLoader.getInstance().loadSquareImage(U6AccountInfoActivity.this,
                PrefsUtils.getString2(U6AccountInfoActivity.this, "account_header_url", ""),
                headerImage,
                R.drawable.ic_default_avatar);
    }

    private void refreshMobile() {
        // The list of supported state codes and their prefixes comes from JSON in preferences; the
        // same list is pushed into SmsInfoHolder for other screens.
        String mobileJson = PrefsUtils.getString2(context, "state_support_list", "");
        Type type = new TypeToken<List<U6SmsBean.SmsListBean>>() {
        }.getType();
        List<U6SmsBean.SmsListBean> msgList = JsonUtils.fromJsonType(mobileJson, type);

        // When the list is missing or empty, the method returns before changing mobile state or
        // row visibility, so the row keeps its current state.
        if (CollectionUtil.isEmptyList(msgList)) {
            return;
        }
        SmsInfoHolder.getInstance().setSmsList(msgList);
        mobile = PrefsUtils.getString2(U6AccountInfoActivity.this, "account_mobile", "");
        boolean hasMobile = true;
        if (TextUtils.isEmpty(mobile)) {
            hasMobile = false;
            // With no stored number, the locale from CloudApi is used as the state code, so the
            // row can still appear with the prefix alone.
            mobileCode = CloudApi.locale;
        } else {
            mobilePrefix = PrefsUtils.getString2(U6AccountInfoActivity.this, "account_mobile_profix", "");
            mobileCode = PrefsUtils.getString2(U6AccountInfoActivity.this, "account_mobile_code", "");
            // Strips the stored prefix by length; for example, "+44" with a stored "+447700"
            // leaves "7700". The stored prefix must not be longer than the stored number, or
            // substring throws.
            mobile = mobile.substring(mobilePrefix.length());
        }

        int size = SmsInfoHolder.getInstance().getSmsCount();
        // The state code is compared case-insensitively, and the first match wins; it becomes the
        // selected entry, and its prefix replaces the stored one.
        for (int i = 0; i < size; i++) {
            String stateCode = SmsInfoHolder.getInstance().getSmsList().get(i).getStateCode();
            if (mobileCode.equalsIgnoreCase(stateCode)) {
                SmsInfoHolder.getInstance().setSelectedSms(SmsInfoHolder.getInstance().getSmsList().get(i));
                mobilePrefix = SmsInfoHolder.getInstance().getSmsList().get(i).getPrefix();
                // A matching state code also shows the mobile row.
                hasMobile = true;
                break;
            }
        }

        if (hasMobile) {
            mobileLayout.setVisibility(View.VISIBLE);
            // The displayed text is the holder's prefix plus the national number; when no number
            // is stored, this is the prefix alone.
            mobileSetting.setSecondText(SmsInfoHolder.getInstance().getPrefix() + mobile);
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
    }

    private void refreshName() {
        // Missing names come back as empty strings, so a user with neither name shows a single
        // space.
        String firstName = PrefsUtils.getString2(U6AccountInfoActivity.this, "first_name", "");
        String lastName = PrefsUtils.getString2(U6AccountInfoActivity.this, "last_name", "");

        StringBuffer buffer = new StringBuffer(firstName);
        buffer.append(" ");
        buffer.append(lastName);
        nameSetting.setSecondText(buffer.toString());
    }

    private void refreshVerifyState() {
        // Re-reads the flag so the layout matches the latest stored state, whichever caller ran.
        verified = PrefsUtils.getBoolean2(U6AccountInfoActivity.this, "is_verify", false);

        // With no email or with the email verified, the row is 44dp with no extra line. An
        // unverified, non-empty email gets 64dp with the extra line shown.
        if (TextUtils.isEmpty(email) || verified) {
            emailLayoutParams.height = ViewUtils.dpToPx(U6AccountInfoActivity.this, 44f);
            emailSetting.setLayoutParams(emailLayoutParams);
            emailSetting.setExtraVisible(false);
        } else {
            emailLayoutParams.height = ViewUtils.dpToPx(U6AccountInfoActivity.this, 64f);
            emailSetting.setLayoutParams(emailLayoutParams);
            emailSetting.setExtraVisible(!verified);
        }
    }

    @Override
    protected void initView() {
        // The views are looked up first because the refresh calls below write into them.
        setContentView(R.layout.activity_account_info);
        deleteAccountLayout = findViewById(R.id.role_delete_account_header);
        nameSetting = findViewById(R.id.custom_setting_name);
        mobileLayout = findViewById(R.id.layout_mobile_phone);
        mobileSetting = findViewById(R.id.custom_setting_mobile_phone);
        emailSetting = (EmailCustomSettingView) findViewById(R.id.custom_setting_email);
        subscriptionButton = findViewById(R.id.subscription_button);
        // Captured before refreshVerifyState runs, since that method writes into these params.
        emailLayoutParams = emailSetting.getLayoutParams();
        passwordSetting = findViewById(R.id.custom_setting_pass);
        headerImage = findViewById(R.id.image_account_header);

        String firstName = PrefsUtils.getString2(U6AccountInfoActivity.this, "first_name", "");
        String lastName = PrefsUtils.getString2(U6AccountInfoActivity.this, "last_name", "");

        StringBuffer buffer = new StringBuffer(firstName);
        buffer.append(" ");
        buffer.append(lastName);
        nameSetting.setSecondText(buffer.toString());

        // Rows are first filled from the cached preferences, so the screen shows data before the
        // network fetch returns.
        refreshMobile();
        refreshEmail();
        refreshVerifyState();

        // The progress dialog stays until verifyCallback dismisses it.
        DialogHelper.showProgressMessage(U6AccountInfoActivity.this, getString(R.string.ac_loading));
        AccountApi.fetchAccountInfo(U6AccountInfoActivity.this, verifyCallback);

        bindClickListeners();

        countdownFormat = getResources().getString(R.string.delete_account_countdown);

        // Registered last, so events that trigger fetchAccountInfo arrive only after the views and
        // callbacks are ready.
        registerEventBus();
    }

    private void bindClickListeners() {
        deleteAccountLayout.setOnClickListener(this);
        nameSetting.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        emailSetting.setOnClickListener(this);
        passwordSetting.setOnClickListener(this);
        subscriptionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The mobile and email rows set emailMode before opening the verify screen, so
        // onChangeEmailResult knows which row to refresh. needInput is true when that row's value
        // is empty.
        switch (v.getId()) {
            case R.id.role_delete_account_header:
                ActivityLauncher.openSwitchProfile(U6AccountInfoActivity.this);
                break;
            case R.id.custom_setting_name:
                ActivityLauncher.openChangeName(U6AccountInfoActivity.this);
                break;
            case R.id.layout_mobile_phone:
                emailMode = false;
                if (TextUtils.isEmpty(mobile)) {
                    needInput = true;
                } else {
                    needInput = false;
                }
                ActivityLauncher.openVerify(U6AccountInfoActivity.this, !verified,
                        emailMode, needInput);
                break;
            case R.id.custom_setting_email:
                emailMode = true;
                if (TextUtils.isEmpty(email)) {
                    needInput = true;
                } else {
                    needInput = false;
                }
                ActivityLauncher.openVerify(U6AccountInfoActivity.this, !verified,
                        emailMode, needInput);
                break;
            case R.id.custom_setting_pass:
                // Without an email, the password can't be reset through the email flow, so the
                // user is offered the verify dialog to add an email first.
                if (TextUtils.isEmpty(email)) {
                    showVerifyDialog();
                } else {
                    ActivityLauncher.openForget(U6AccountInfoActivity.this, false, false, "");
                }

                break;
            case R.id.subscription_button:
                checkSubscriptions();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    //  Show delete account dialog.
    private void showDeleteAccountDialog() {
        // A new dialog is built on each call and replaces the field that deleteAccountCallback
        // reads.
        deleteDialog = new EditPassDialog(context);
        deleteDialog.setTitleMessageButton(
                getResources().getString(R.string.dialog_title),
                getResources().getString(R.string.dialog_message),
                getResources().getString(R.string.dialog_delete)
        );
        deleteDialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password is ignored: no progress dialog and no request.
                if (TextUtils.isEmpty(deleteDialog.passInput.getEdit())) {
                    return;
                }
                DialogHelper.showProgressMessage(
                        context, getString(R.string.ac_loading));
                // The result goes to deleteAccountCallback, which dismisses the progress dialog.
                AccountApi.deleteAccountWithPassword(context, deleteDialog.passInput.getEdit(), deleteAccountCallback);
            }
        });
        deleteDialog.show();
    }

    // Delete dialog with a countdown hint for the remaining active time.
    private void showActiveTimeDialog() {
        // Like showDeleteAccountDialog, but with an extra hint line showing activeTime in the
        // countdown format; the result goes to activeTimeVerifyCallback.
        activeTimeDialog = new EditPassDialog(context);
        activeTimeDialog.setTitleMessageHintButton(
                getResources().getString(R.string.dialog_title),
                getResources().getString(R.string.dialog_message),
                String.format(countdownFormat, activeTime),
                getResources().getString(R.string.dialog_delete)
        );
        activeTimeDialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(activeTimeDialog.passInput.getEdit())) {
                    return;
                }
                DialogHelper.showProgressMessage(
                        context, getString(R.string.ac_loading));
                AccountApi.deleteAccountWithPassword(context, activeTimeDialog.passInput.getEdit(), activeTimeVerifyCallback);
            }
        });
        activeTimeDialog.show();
    }

    //  Show logout dialog when the account token is missing or rejected.
    private void showLogoutDialog() {
        // Only the first call builds the dialog, so repeated triggers, such as a failed fetch
        // followed by an empty token, show one instance.
        if (logoutDialog == null) {
            AlertDialog.Builder builder = DialogHelper.createTitledBuilder(
                    U6AccountInfoActivity.this,
                    R.string.ac_title_request_error,
                    R.string.ac_request_error_message
            );
            builder.setPositiveButton(R.string.ac_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Account data is cleared before finishing with result code 0 and
                    // "change_pass_result" set to true.
                    AccountApi.clearAccountData(U6AccountInfoActivity.this);
                    dismissLogoutDialog();
                    ActivityLauncher.setResultAndFinish(U6AccountInfoActivity.this, getIntent(),
                            "change_pass_result",
                            0, true);
                }
            });
            // Neither back nor an outside touch can close it, so OK is the only way out.
            builder.setCancelable(false);
            logoutDialog = builder.create();
            logoutDialog.setCanceledOnTouchOutside(false);
        }
        logoutDialog.show();
    }

    // Check account subscriptions
    private void checkSubscriptions() {
        // The progress dialog stays open across both async steps; every branch below either
        // dismisses it or hands off to activeTimeCallback, which does.
        DialogHelper.showProgressMessage(U6AccountInfoActivity.this, getString(R.string.ac_loading));

        // Created up front but shown only when a valid subscription exists.
        MessageDialog dialog = new MessageDialog(context);

        SubscriptionManager.getInstance().queryValidSubscriptions(context, "", "", "",
                new SubscriptionManager.ValidSubscriptionsCallback() {
                    @Override
                    public void onResult(boolean success, int code, ValidSubscriptionsBean bean) {
                        if (success) {
                            if (bean != null) {
                                // An active subscription only informs the user and stops the
                                // delete flow. Without one, the active-time query continues toward
                                // the delete dialogs.
                                if (bean.isHasValidSubscription()) {
                                    Log.i(TAG, "hasSubscriptions ==>" + bean.isHasValidSubscription());
                                    dialog.setContentDefaultIcon(
                                            U6AccountInfoActivity.this.getResources().getString(R.string.dialog_subscription),
                                            U6AccountInfoActivity.this.getResources().getString(R.string.subscription_message),
                                            U6AccountInfoActivity.this.getResources().getString(R.string.ac_ok),
                                            ""
                                    );
                                    dialog.setFirstListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) { dialog.dismiss(); }
                                    });
                                    DialogHelper.dismissDialog();
                                    dialog.show();
                                } else {
                                    Log.i(TAG, "hasSubscriptions_1 ==>" + bean.isHasValidSubscription());
                                    AccountApi.queryActiveTime(context, activeTimeCallback);
                                }
                            } else {
                                Log.i(TAG, "hasSubscriptions is null.");
                                DialogHelper.dismissDialog();
                                ToastHelper.getInstance().showToastRes(U6AccountInfoActivity.this, R.string.ac_server_err);
                            }
                        } else {
                            Log.i(TAG, "get hasSubscriptions Fail. ");
                            DialogHelper.dismissDialog();
                            ToastHelper.getInstance().showToastRes(U6AccountInfoActivity.this, R.string.ac_server_err);
                        }
                    }
                });
    }

    private void showVerifyDialog() {
        // Shown from the password row when no email is stored; OK opens the verify screen in email
        // mode with input required.
        MessageDialog dialog = new MessageDialog(context);
        dialog.setContentNoIcon(
                getResources().getString(R.string.message_forget_mail),
                getResources().getString(R.string.dialog_ok),
                getResources().getString(R.string.dialog_cancel)
        );
        dialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailMode = true;
                needInput = true;
                ActivityLauncher.openVerify(U6AccountInfoActivity.this, !verified,
                        emailMode, needInput);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles events posted to this activity.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue event) {

        // Code 12004 shows an error snackbar. Codes 12005 and 12006 refetch account info, but only
        // while the account is unverified.
        Logger.debug("type == " + event.getCode());
        switch (event.getCode()) {
            case 12004:
                SnackbarHelper.getInstance().showErrorSnackbar(this, getResources().getString(R.string.ac_common_4));
                break;

            case 12005:
            case 12006:
                if (!verified) {
                    DialogHelper.showProgressMessage(U6AccountInfoActivity.this, getString(R.string.ac_loading));
                    AccountApi.fetchAccountInfo(U6AccountInfoActivity.this, verifyCallback);
                }
                break;

        }
    }

}
