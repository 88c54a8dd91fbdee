package com.aldenex.remote.multi.activity.personal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.view.IndicatorNavigationBar;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.StateListBean;
import com.aldenex.remote.multi.bean.account.BaseBean;
import com.aldenex.remote.multi.bean.account.RefreshUiBean;
import com.aldenex.remote.multi.bean.account.U6SmsBean;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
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

import app.common.JsonUtils;
import app.netutil.ApiClient;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.util.ToastHelper;
import app.dialog.BackupListDialog;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;
import app.dialog.ResourceDialog;
import app.dialog.TwoButtonDialog;
import app.list.FragmentListAdapter;
import org.greenrobot.eventbus.EventBus;
import app.device.DeviceState;
import callback.AccountCallback;
import callback.DataCallback;
import app.logreport.ReportHelper;
import account.AccountApi;
import account.ActivityLauncher;
import account.CloudApi;
import account.CloudDataManager;
import account.SmsInfoHolder;
import account.StateHolder;
import login.ForgotPasswordFragment;
import login.LoginFormFragment;
import login.PasswordLoginFragment;
import login.PhoneLoginFragment;
import login.VerificationCodeFragment;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class U6LoginActivity extends BaseActivity {
    private IndicatorNavigationBar indicatorBar;
    private LinearLayout tabLayout;
    private ViewPager2 viewPager;
    private FrameLayout fragmentContainer;
    private ArrayList<Fragment> fragments;
    private FragmentListAdapter fragmentListAdapter;
    /**
     * Tab labels: index 0 is the phone tab and index 1 the email tab, matching the order of the
     * fragments list built in setupTabs.
     */
    private String[] tabText = new String[2];
    /**
     * account through lastName are written together by signInWithAccount (account also by
     * loginWithAccount) and read back by the callbacks when they retry or chain another request.
     */
    private String account;
    private boolean isPhone = false;
    private String phoneNum;
    private String emailAddr;
    private boolean isRegisterAction = false;
    private boolean isAgreePolicy = false;
    private String firstName = "";
    private String lastName = "";
    /**
     * Set only after a successful password login and consumed once by completeSignIn, which then
     * finishes with the "account_active" key and code 1012 instead of the plain sign-in result.
     */
    private boolean active = false;
    /**
     * Receives results of signInByCode with type "1", which signInWithAccount uses only for a
     * register action when no account_token is stored; success either continues into cloud setup
     * or returns "account_register" with code 1006.
     */
    private AccountCallback accountRegisterCallback = new AccountCallback() {
        @Override
        public void onSignInStatus(boolean success, int resultCode) {
            super.onSignInStatus(success, resultCode);
            if (success) {
                ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                        1, "");
                // With StateHolder enabled the sign-up flows straight into the cloud and TV steps;
                // otherwise the caller gets the result and this screen closes.
                if (StateHolder.getInstance().isEnabled()) {
                    completeSignIn(false);
                } else {
                    ActivityLauncher.setResultAndFinish(U6LoginActivity.this, getIntent(),
                            "account_register", 1006, true);
                }
            } else {
                // The progress dialog is closed first so the snackbar is not hidden behind it.
                DialogHelper.dismissDialog();
                // Each known code reports a failure with its own text and shows the same text in a
                // snackbar; any other code falls back to the generic register-failed text.
                if (resultCode == 201922) {
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                            2, U6LoginActivity.this.context.getResources().getString(R.string.activity_register_email_registered));
                    SnackbarHelper.getInstance().showErrorSnackbar(U6LoginActivity.this,
                            U6LoginActivity.this.context.getResources().getString(R.string.activity_register_email_registered));
                } else if (resultCode == 202012) {
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                            2, U6LoginActivity.this.context.getResources().getString(R.string.activity_register_email_invalid));
                    SnackbarHelper.getInstance().showErrorSnackbar(U6LoginActivity.this,
                            U6LoginActivity.this.context.getResources().getString(R.string.activity_register_email_invalid));
                } else if (resultCode == 601011) {
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                            2, U6LoginActivity.this.context.getResources().getString(R.string.account_login_password_error));
                    SnackbarHelper.getInstance().showErrorSnackbar(U6LoginActivity.this,
                            U6LoginActivity.this.context.getResources().getString(R.string.account_login_password_error));
                } else {
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                            2, U6LoginActivity.this.context.getResources().getString(R.string.activity_register_fail));
                    SnackbarHelper.getInstance().showErrorSnackbar(U6LoginActivity.this,
                            U6LoginActivity.this.context.getResources().getString(R.string.activity_register_fail));
                }
            }
        }

        // Same success path as onSignInStatus, but a failure is shown as a bottom toast picked
        // through resId rather than a snackbar.
        @Override
        public void onSignInStatusMessage(boolean success, int resultCode, String userName) {
            super.onSignInStatusMessage(success, resultCode, userName);
            if (success) {
                ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                        1, "");
                if (StateHolder.getInstance().isEnabled()) {
                    completeSignIn(false);
                } else {
                    ActivityLauncher.setResultAndFinish(U6LoginActivity.this, getIntent(),
                            "account_register", 1006, true);
                }
            } else {
                DialogHelper.dismissDialog();
                // resId starts as the generic sign-in failure and is swapped for a known code; for
                // example resultCode 601013 leaves resId at the over-15-minutes verification text,
                // and 999 keeps the generic one.
                int resId = R.string.activity_sign_in_fail;
                if (resultCode == 201922) {
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                            2, U6LoginActivity.this.getResources().getString(R.string.activity_register_email_registered));
                    resId = R.string.activity_register_email_registered;
                } else if (resultCode == 202012) {
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                            2, U6LoginActivity.this.getResources().getString(R.string.activity_register_email_invalid));
                    resId = R.string.activity_register_email_invalid;
                } else if (resultCode == 601011) {
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                            2, U6LoginActivity.this.getResources().getString(R.string.account_login_password_error));
                    resId = R.string.account_login_password_error;
                } else if (resultCode == 601013) {
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                            2, U6LoginActivity.this.getResources().getString(R.string.activity_view_login_verification_code_over15min));
                    resId = R.string.activity_view_login_verification_code_over15min;
                }
                // After any code-specific report, a second report with the generic sign-in failure
                // text is sent for every failure.
                ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_up_btn,
                        2, U6LoginActivity.this.getResources().getString(R.string.activity_sign_in_fail));
                ToastHelper.getInstance().showToastResWithGravity(U6LoginActivity.this, resId, Gravity.BOTTOM);
            }
        }
    };

    /**
     * Shared by checkRegistration, queryAccount, loginByPassword and signInByCode with type "9",
     * so each override below answers one step of the sign-in sequence.
     */
    private AccountCallback accountSignInCallback = new AccountCallback() {
        @Override
        public void onLoginByPassword(boolean success, int resultCode) {
            super.onLoginByPassword(success, resultCode);
            // A reply can arrive after the user has left; returning here keeps dialogs and toasts
            // from being shown on a closing activity.
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            // On success the stored input is run through signInWithAccount again, which picks its
            // branch from the account_token preference as it stands at that moment.
            if (success) {
                U6LoginActivity.this.active = true;
                signInWithAccount(U6LoginActivity.this.account, U6LoginActivity.this.phoneNum,
                        U6LoginActivity.this.emailAddr, U6LoginActivity.this.isPhone, U6LoginActivity.this.isRegisterAction,
                        U6LoginActivity.this.isAgreePolicy, U6LoginActivity.this.firstName, U6LoginActivity.this.lastName);
            } else if (resultCode == 202012) {
                ToastHelper.getInstance().showToastRes(U6LoginActivity.this, R.string.activity_register_email_invalid);
                ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                        2, U6LoginActivity.this.getResources().getString(R.string.activity_register_email_invalid));
            }
        }

        @Override
        public void onQueryAccount(boolean success, int resultCode) {
            super.onQueryAccount(success, resultCode);
            if (isFinishing()) {
                return;
            }
            if (success) {
                AccountApi.signInByCode(U6LoginActivity.this, U6LoginActivity.this.account,
                        U6LoginActivity.this.isPhone ? "" : U6LoginActivity.this.emailAddr
                        , U6LoginActivity.this.isPhone ? U6LoginActivity.this.phoneNum : ""
                        , "", "", "9", U6LoginActivity.this.accountSignInCallback,
                        U6LoginActivity.this.isAgreePolicy, U6LoginActivity.this.firstName,
                        U6LoginActivity.this.lastName);
            } else {
                DialogHelper.dismissDialog();
                // Code 1 shows the generic failure toast in the centre of the screen.
                if (resultCode == 1) {
                    ToastHelper.getInstance().showToastResWithGravity(U6LoginActivity.this, R.string.activity_view_fail, Gravity.CENTER);
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                            2, U6LoginActivity.this.getResources().getString(R.string.activity_view_fail));
                } else if (resultCode == 601011) {
                    ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                            2, U6LoginActivity.this.getResources().getString(R.string.account_login_password_error));
                    Log.i("U6LoginActivity", "onCheckEmail ===>");
                    AccountApi.loginByPassword(U6LoginActivity.this, U6LoginActivity.this.account, U6LoginActivity.this.isPhone ?
                                    U6LoginActivity.this.phoneNum : "", U6LoginActivity.this.isPhone ? "" : U6LoginActivity.this.emailAddr,
                            U6LoginActivity.this.accountSignInCallback);
                } else {
                    // Any other code marks the input as invalid: on the single email form when
                    // mobile login is off, else on the fragment of the tab currently selected.
                    if (!supportMobileLogin) {
                        forgotPasswordFragment.setInputInvalid(true);
                    } else {
                        ((LoginFormFragment) fragments.get(indicatorBar.getCurrIndex())).setInputInvalid(true);
                    }
                }
            }
        }

        @Override
        public void onCheckRegistration(boolean success, int resultCode, boolean active, boolean primary) {
            // For 202010 an anonymous sign-in is made first, and anonymousSignIn then calls
            // checkRegistration again; the progress dialog stays up because this returns before it
            // is dismissed.
            if (resultCode == 202010) {
                anonymousSignIn();
                return;
            }
            DialogHelper.dismissDialog();
            // Three outcomes: an active primary account goes to the password page, an inactive one
            // posts event 1075 which onTypeEvent turns into opening the register screen, and an
            // active non-primary one goes to the verification page. A failed check only closes the
            // progress dialog.
            if (success && active && primary) {

                showPasswordFragment();
            } else if (success && !active) {
                ReportHelper.sendAccountClickReport(context, R.string.sign_up_btn);
                EventBus.getDefault().post(new IntegerCodedValue(1075));
            } else if (success && !primary) {
                showVerificationFragment();
            }
        }

        @Override
        public void onSignInStatusMessage(boolean success, int resultCode, String message) {
            super.onSignInStatusMessage(success, resultCode, message);
            if (isFinishing()) {
                return;
            }
            // Success reports with result 1 and moves on to completeSignIn without the
            // forgot-password toast.
            if (success) {
                ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                        1, "");
                completeSignIn(false);
                Log.i("U6LoginActivity", "onSignIn2: ===>");
            } else {
                DialogHelper.dismissDialog();
                // Each failure code chooses both the report text and the on-screen reaction; some
                // only mark the form, some open a dialog.
                switch (resultCode) {
                    case 1:
                        ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                                2, U6LoginActivity.this.getResources().getString(R.string.activity_view_fail));
                        ToastHelper.getInstance().showToastResWithGravity(U6LoginActivity.this, R.string.activity_view_fail, Gravity.CENTER);
                        break;
                    // 201019 marks the single email form, or the current tab in tab mode.
                    case 201019:
                        if (!supportMobileLogin) {
                            forgotPasswordFragment.setInputInvalid(true);
                        } else {
                            ((LoginFormFragment) fragments.get(indicatorBar.getCurrIndex())).setInputInvalid(true);
                        }
                        break;
                    // 202012 and 601013 mark the code field as wrong rather than the account
                    // field, on whichever form is active.
                    case 202012:
                        ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                                2, U6LoginActivity.this.getResources().getString(R.string.activity_register_email_invalid));
                        if (!supportMobileLogin) {
                            forgotPasswordFragment.setCodeError(true);
                        } else {
                            ((LoginFormFragment) fragments.get(indicatorBar.getCurrIndex())).setCodeError(true);
                        }
                        break;
                    // 202102 offers the not-registered dialog, from which the user can go to the
                    // forget screen with the same account.
                    case 202102:
                        ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                                2, U6LoginActivity.this.getResources().getString(R.string.login_phone_not_registered_title));
                        showRegisterDialog();
                        break;
                    // 601011 is only reported here; no message is shown.
                    case 601011:
                        ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                                2, U6LoginActivity.this.getResources().getString(R.string.account_login_password_error));
                        break;
                    case 601013:
                        ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                                2, U6LoginActivity.this.getResources().getString(R.string.activity_view_login_verification_code_over15min));
                        if (!supportMobileLogin) {
                            forgotPasswordFragment.setCodeError(true);
                        } else {
                            ((LoginFormFragment) fragments.get(indicatorBar.getCurrIndex())).setCodeError(true);
                        }
                        break;
                    // 602003 opens the two-button dialog whose second button depends on skipInfo.
                    case 602003:
                        ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                                2, U6LoginActivity.this.getResources().getString(R.string.account_policy_error));
                        showTwoButtonDialog();
                        break;
                    // Unknown codes report the server message as given but show the fixed
                    // userinfo_over30min toast.
                    default:
                        ReportHelper.sendAccountReport(U6LoginActivity.this, R.string.sign_btn,
                                2, message);
                        ToastHelper.getInstance().showToastResWithGravity(U6LoginActivity.this, R.string.userinfo_over30min, Gravity.CENTER);
                        break;
                }
            }
        }

    };

    /**
     * Calls signInForTv with the device id; when the parsed reply has result code 0, it publishes
     * an FteSendAccountBean with that code and the signature server over MQTT and keeps a progress
     * dialog up until an MQTT reply reaches onCodeEvent. A null parse, a non-zero code or a
     * network error closes the dialog and shows a snackbar.
     */
    private void handleSignInForTv() {
        Logger.info("MFTE_INFO_MQTT_INFO", "httptest signInForTV");
        AccountApi.signInForTv(context, DeviceState.getInstance().getDeviceId(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JsonUtils.fromJson(response, BaseBean.class);
                if (baseBean != null && baseBean.getResultCode() == 0) {
                    // The progress message stays open here; the backup, toast and finish branches
                    // of onCodeEvent are what dismiss it.
                    DialogHelper.showProgressMessage(context, context.getString(R.string.commom_loading_text));
                    FteSendAccountBean fteSendAccountBean = new FteSendAccountBean();
                    FteSendAccountBeanData fteSendAccountBeanData = new FteSendAccountBeanData();
                    fteSendAccountBeanData.setResultCode(baseBean.getResultCode());
                    // A null or empty signature server is sent as "" so the field always carries a
                    // string; Gson leaves null fields out of its output by default.
                    fteSendAccountBeanData.setSignatureServer(TextUtils.isEmpty(baseBean.getSignatureServer()) ? "" : baseBean.getSignatureServer());
                    fteSendAccountBean.setData(fteSendAccountBeanData);
                    Logger.info("MFTE_INFO_MQTT_INFO", "handleFteAccountData:" + new Gson().toJson(fteSendAccountBean));
                    // The same Gson-serialised JSON is logged and then published, so the log shows
                    // exactly what was sent.
                    SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendAccountBean));
                } else {
                    DialogHelper.dismissDialog();
                    SnackbarHelper.getInstance().showErrorSnackbar(U6LoginActivity.this, U6LoginActivity.this.getResources().getString(R.string.activity_view_fail));
                }
            }

            @Override
            public void onError(int errorCode) {
                Logger.info("MFTE_INFO_MQTT_INFO", "httptest signInForTV errorCode:" + errorCode);
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(U6LoginActivity.this, U6LoginActivity.this.getResources().getString(R.string.activity_view_fail));
            }
        });
    }


    /**
     * In tab mode the tabs are hidden and the frame container shown, then the password page
     * replaces whatever is in frame_container, including the email form added by showLoginForm;
     * this transaction is not put on the back stack.
     */
    private void showPasswordFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (supportMobileLogin) {
            tabLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        ft.replace(R.id.frame_container, PasswordLoginFragment.newInstance(U6LoginActivity.this.account));
        ft.commit();
    }

    /**
     * Same steps as showPasswordFragment but shows the verification code page for the current
     * account.
     */
    private void showVerificationFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (supportMobileLogin) {
            tabLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        ft.replace(R.id.frame_container, VerificationCodeFragment.newInstance(U6LoginActivity.this.account));
        ft.commit();
    }

    /**
     * On success the registration check is run again with the stored account; a failed anonymous
     * sign-in makes no further call, so the flow stops there.
     */
    private void anonymousSignIn() {
        AccountApi.signInAnonymously(context, new AccountCallback() {
            @Override
            public void onAnonymousSignIn(boolean success, int resultCode) {
                if (success) {
                    AccountApi.checkRegistration(U6LoginActivity.this, U6LoginActivity.this.account, U6LoginActivity.this.accountSignInCallback);
                }
            }
        });
    }

    /**
     * fromForgetPass is true only when returning from the reset-password screen. With StateHolder
     * enabled it shows progress, loads domain details, posts event 3004 and starts the role query
     * whose answers drive dataCallback; otherwise it finishes with result key and code chosen by
     * how the user arrived: reset password 1008, activation 1012, or plain sign-in 1005.
     */
    private void completeSignIn(boolean fromForgetPass) {
        Logger.info("MFTE_INFO_MQTT_INFO", "handleFteAccountData isResetPass:" + fromForgetPass);
        if (StateHolder.getInstance().isEnabled()) {
            DialogHelper.showProgress(context);
            if (fromForgetPass) {
                ToastHelper.getInstance().showToastResWithGravity(context, R.string.change_password_success, Gravity.BOTTOM);
            }
            CloudApi.retrieveDomainDetail(this);

            EventBus.getDefault().post(new IntegerCodedValue(3004));
            // The role id is recorded before queryAllRoles so onRoles can tell whether the stored
            // account_role_id changed during the query chain and refresh directories only then.
            accountRoleId = PrefsUtils.getString2(context, "account_role_id", "");
            CloudDataManager.getInstance().queryAllRoles(context, dataCallback);
        } else {
            DialogHelper.dismissDialog();
            if (fromForgetPass) {
                ActivityLauncher.setResultAndFinish(U6LoginActivity.this, getIntent(),
                        "account_reset_pass", 1008, true);
            } else {
                // active is cleared before finishing so a later sign-in on the same instance
                // reports the plain sign-in result.
                if (U6LoginActivity.this.active) {
                    U6LoginActivity.this.active = false;
                    ActivityLauncher.setResultAndFinish(U6LoginActivity.this, getIntent(),
                            "account_active", 1012, true);
                } else {
                    ActivityLauncher.setResultAndFinish(U6LoginActivity.this, getIntent(),
                            "account_sign_in", 1005, true);
                }
            }
        }
    }


    /**
     * Adds the single email form to frame_container on the back stack; initView calls this before
     * it knows whether mobile login is supported, and setupTabs later hides the container when
     * tabs are used.
     */
    private void showLoginForm() {
        tabLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.login_title));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frame_container, forgotPasswordFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    private TextView skipView;

    private TextView titleView;

    /**
     * Does nothing unless mobile login was detected. It builds a phone fragment at index 0 and an
     * email fragment at index 1, so indicatorBar.getCurrIndex() indexes fragments directly
     * wherever the callbacks cast to LoginFormFragment.
     */
    private void setupTabs() {
        if (supportMobileLogin) {
            tabLayout.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
            fragments = new ArrayList<>();

            PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
            // The email tab gets its own ForgotPasswordFragment, not the forgotPasswordFragment
            // field, so calls made on the field reach only the single-form layout.
            ForgotPasswordFragment passwordLoginFragment = new ForgotPasswordFragment();

            fragments.add(phoneLoginFragment);
            fragments.add(passwordLoginFragment);
            indicatorBar.setVisibility(View.VISIBLE);
            tabText[0] = getString(R.string.sign_by_phone);
            tabText[1] = getString(R.string.sign_by_email);
            titleView.setText(getString(R.string.sign_btn) + " / " + getString(R.string.sign_up_btn));
            fragmentListAdapter = new FragmentListAdapter(getSupportFragmentManager(),
                    getLifecycle(), fragments);
            indicatorBar.bindViewPager(tabText, viewPager);
            if (viewPager != null) {
                viewPager.setAdapter(fragmentListAdapter);
                // Either page sets the same combined sign-in / sign-up title.
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int i) {
                        super.onPageSelected(i);
                        if (supportMobileLogin && i == 0) {
                            titleView.setText(getString(R.string.sign_btn) + " / " + getString(R.string.sign_up_btn));
                        } else {
                            titleView.setText(getString(R.string.sign_btn) + " / " + getString(R.string.sign_up_btn));
                        }
                    }
                });
            }
        }
    }


    /**
     * Scans the cached SMS list for the first state code that equals CloudApi.locale ignoring
     * case, stores that entry as selected and turns on mobile login. An empty locale or empty code
     * never matches; for example locale "us" matches a code "US". setupTabs runs in every case and
     * keeps the single form when nothing matched.
     */
    private void checkSupportMobileLogin() {
        int size = SmsInfoHolder.getInstance().getSmsCount();
        String curStateCode = CloudApi.locale;
        for (int i = 0; i < size; i++) {
            String sCode = SmsInfoHolder.getInstance().getSmsList().get(i).getStateCode();
            if (!TextUtils.isEmpty(curStateCode) && !TextUtils.isEmpty(sCode) && curStateCode.equalsIgnoreCase(sCode)) {
                SmsInfoHolder.getInstance().setSelectedSms(SmsInfoHolder.getInstance().getSmsList().get(i));
                supportMobileLogin = true;
                break;
            }
        }
        setupTabs();
    }

    private MessageDialog messageDialog;

    /**
     * Returns early while a dialog is already showing so repeated 202102 answers do not stack
     * dialogs; the first button opens the forget screen for the current account and the second
     * only closes.
     */
    private void showRegisterDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            return;
        }

        messageDialog = new MessageDialog(context);
        messageDialog.setContentWithIcon(getResources().getString(R.string.login_phone_not_registered_title),
                getResources().getString(R.string.login_phone_not_registered_msg),
                R.drawable.img_warning,
                getResources().getString(R.string.recover_create_account),
                getResources().getString(R.string.private_forget_title));
        messageDialog.setFirstListener(v -> {
            ActivityLauncher.openForget(U6LoginActivity.this, true, true, account);
            messageDialog.dismiss();
        });
        messageDialog.setSecondListener(v -> messageDialog.dismiss());
        messageDialog.show();
    }

    private BackupListDialog backupListDialog;

    /**
     * Shows backups received over MQTT; the positive button sends the selected backup and the
     * negative button sends an FteSendImportBackData with no item set, and both keep a progress
     * dialog up until the next MQTT reply.
     */
    private void showBackupDialog(ArrayList<ImportBackupBean> backups) {
        if (backupListDialog != null && backupListDialog.isShowing()) {
            return;
        }
        backupListDialog = new BackupListDialog(context);
        backupListDialog.setData(getResources().getString(R.string.backup_dialog_title), getResources().getString(R.string.backup_dialog_content),
                backups, getResources().getString(R.string.backup_dialog_positive), getResources().getString(R.string.promotion_ok));
        backupListDialog.setPositiveListener(v -> {
            DialogHelper.showProgressMessage(context, context.getString(R.string.commom_loading_text));
            FteSendImportBack fteSendImportBack = new FteSendImportBack();
            FteSendImportBackData data = new FteSendImportBackData();
            // The selected position is checked against the list; for example with 3 backups a
            // position of 3 is skipped, as is a null entry, and the message then goes out without
            // an item, the same as the negative button.
            int index = backupListDialog.getSelectedPosition();
            if (!CollectionUtil.isEmptyList(backups) && backups.size() > index) {
                ImportBackupBean backupBean = backups.get(backupListDialog.getSelectedPosition());
                if (backupBean != null) {
                    // Only the five listed fields are copied from the received backup into the
                    // bean that is sent back.
                    ImportBackupSendBean backupSendBean = new ImportBackupSendBean();
                    backupSendBean.setAppJson(backupBean.getAppJson());
                    backupSendBean.setBackupName(backupBean.getBackupName());
                    backupSendBean.setLivetvchannels(backupBean.getLivetvchannels());
                    backupSendBean.setTypeCode(backupBean.getTypeCode());
                    backupSendBean.setUniqueId(backupBean.getUniqueId());
                    data.setItem(backupSendBean);
                }
            }
            fteSendImportBack.setData(data);
            Logger.info("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(fteSendImportBack));
            SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendImportBack));
            backupListDialog.dismiss();
        });
        backupListDialog.setNegativeListener(v -> {
            DialogHelper.showProgressMessage(context, context.getString(R.string.commom_loading_text));
            FteSendImportBack fteSendImportBack = new FteSendImportBack();
            fteSendImportBack.setData(new FteSendImportBackData());
            Logger.info("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(fteSendImportBack));
            SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendImportBack));
            backupListDialog.dismiss();
        });
        backupListDialog.show();
    }

    private ConfirmDialog comfirmDialog;

    /**
     * A non-cancelable confirmation: the positive button shows progress and calls
     * connectTvAndRecord, the negative button posts event 1064 which onTypeEvent turns into
     * finish().
     */
    private void showExitDialog() {
        if (comfirmDialog != null && comfirmDialog.isShowing()) {
            return;
        }
        comfirmDialog = new ConfirmDialog(context);
        comfirmDialog.setContent(getResources().getString(R.string.exit_dialog_title), getResources().getString(R.string.exit_dialog_content),
                R.drawable.img_warning, getResources().getString(R.string.exit_dialog_positive), getResources().getString(R.string.exit_dialog_negative));
        comfirmDialog.setPositiveListener(v -> {
            DialogHelper.showProgressMessage(context, context.getString(R.string.commom_loading_text));
            FteBleManager.getInstance(context).connectTvAndRecord();
            comfirmDialog.dismiss();
        });
        comfirmDialog.setNegativeListener(v -> {
            EventBus.getDefault().post(new IntegerCodedValue(1064));
            comfirmDialog.dismiss();
        });
        comfirmDialog.setCanceledOnTouchOutside(false);
        comfirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returns true for the back key on both press and release, so back is consumed and
                // only the two buttons can close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        comfirmDialog.setCancelable(false);
        comfirmDialog.show();
    }

    /**
     * Comes from the "info" extra and is replaced by MQTT account_state messages; "1" shows the
     * skip button and "0" removes the skip choice from the two-button dialog. It can be null when
     * the extra is absent.
     */
    private String skipInfo = "";

    private void showTwoButtonDialog() {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context);
        twoButtonDialog.setFirstListener(v -> {
            ActivityLauncher.openRegister(U6LoginActivity.this.context, skipInfo);
            twoButtonDialog.dismiss();
        });
        // The second listener is set for any value but "0", null included, since TextUtils.equals
        // treats null as unequal to "0".
        if (!TextUtils.equals(skipInfo, "0")) {
            twoButtonDialog.setSecondListener(v -> {
                showSkipDialog();
                twoButtonDialog.dismiss();
            });
        }
        twoButtonDialog.show();
    }

    /**
     * The positive button publishes a skip message with page "Account" and action "select" and
     * keeps progress showing until the next MQTT reply.
     */
    private void showSkipDialog() {
        ResourceDialog resourceDialog = new ResourceDialog(context);
        resourceDialog.setTitleRes(R.string.promotion_skip_title);
        resourceDialog.setShowMessage(true);
        resourceDialog.setShowIcon(false);
        resourceDialog.setMessageRes(R.string.promotion_skip_message);
        resourceDialog.setPositiveTextRes(R.string.promotion_ok);
        resourceDialog.setPositiveListener(v -> {
            DialogHelper.showProgress(context);
            FteSendSkipBean skipBean = new FteSendSkipBean();
            skipBean.setPage("Account");
            skipBean.setAction("select");
            Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(skipBean));
            SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(skipBean));
            resourceDialog.dismiss();
        });
        resourceDialog.show();
    }

    @Override
    protected void initView() {
        // Extras are read before setContentView, and views are looked up only after it, because
        // findViewById needs the inflated layout.
        skipInfo = getIntent().getStringExtra("info");
        pwdAuth = getIntent().getBooleanExtra("passInfo", false);
        setContentView(R.layout.activity_login);
        skipView = findViewById(R.id.login_skip);
        titleView = findViewById(R.id.title);
        if (!TextUtils.isEmpty(skipInfo) && TextUtils.equals(skipInfo, "1")) {
            skipView.setVisibility(View.VISIBLE);
            skipView.setOnClickListener(v -> {
                showSkipDialog();
            });
        } else {
            skipView.setVisibility(View.GONE);
        }

        // pwdAuth comes from the "passInfo" extra and only adds a warning snackbar on entry.
        if (pwdAuth) {
            SnackbarHelper.getInstance().showWarnSnackbar(this, context.getString(R.string.password_auth_init));
        }
        viewPager = findViewById(R.id.view_pager);
        indicatorBar = findViewById(R.id.indicator_navigation_bar);
        tabLayout = findViewById(R.id.llt_login_tab);
        fragmentContainer = findViewById(R.id.frame_container);
        // The single form is added first; checkSupportMobileLogin may later switch to tabs once
        // the SMS list is known.
        showLoginForm();

        // With a cached SMS list the mode is decided at once; otherwise the list is fetched and
        // the decision waits for the callback.
        if (!CollectionUtil.isEmptyList(SmsInfoHolder.getInstance().getSmsList())) {
            checkSupportMobileLogin();
        } else {
            // Load the supported states first, then decide whether the phone tab is shown
            AccountApi.fetchSupportedSms(U6LoginActivity.this, new AccountCallback() {
                @Override
                public void onSupportedSms(boolean success, int resultCode, List<U6SmsBean.SmsListBean> smsList) {

                    if (success) {
                        // The stored state list is used to give each SMS entry a display name and
                        // flag URL by matching area codes ignoring case; the first matching state
                        // wins for each entry.
                        StateListBean stateListBean = JsonUtils.fromJson(PrefsUtils.getString2(context, "state_list_string", ""), StateListBean.class);

                        // Only a non-empty list is enriched, saved and put into the holder; an
                        // empty or null result leaves the holder as it was.
                        if (smsList != null && smsList.size() > 0) {
                            for (int i = 0, length = smsList.size(); i < length; i++) {
                                U6SmsBean.SmsListBean smsBean = smsList.get(i);
                                if (smsBean != null) {
                                    String areaCode = smsBean.getStateCode();
                                    if (stateListBean != null) {
                                        List<StateListBean.PayloadBean> cityList = stateListBean.getPayload();
                                        if (!TextUtils.isEmpty(areaCode) && cityList != null) {
                                            for (int j = 0, length1 = cityList.size(); j < length1; j++) {
                                                StateListBean.PayloadBean stateCityEntity = cityList.get(j);
                                                if (!TextUtils.isEmpty(stateCityEntity.getAreaCode()) && areaCode.equalsIgnoreCase(stateCityEntity.getAreaCode())) {
                                                    smsBean.setStateName(stateCityEntity.getAreaNameEn());
                                                    smsBean.setAreaFlagUrl(stateCityEntity.getAreaFlagUrl());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The enriched list is saved as JSON under state_support_list.
                            PrefsUtils.putString(U6LoginActivity.this.context, "state_support_list", new Gson().toJson(smsList));
                            SmsInfoHolder.getInstance().setSmsList(smsList);
                        }
                    }
                    // Runs whether or not the fetch succeeded, so the form layout is always
                    // settled after the answer arrives.
                    checkSupportMobileLogin();
                }

            });
        }
        // Registered after the views exist, since the handlers touch skipView, dialogs and
        // fragments; onDestroy unregisters it.
        registerEventBus();
        Log.i("U6LoginActivity", "isSupportMobileLogin: " + supportMobileLogin);
    }

    /**
     * Snapshot of account_role_id taken in completeSignIn and compared in onRoles.
     */
    private String accountRoleId;

    /**
     * 1075 opens registration, 1035 clears the active form, 1048 closes progress and the exit
     * dialog, 1008 and 1082 show the exit dialog, 1009 and 1066 do the same after closing
     * progress, and 1064 finishes. The exit cases apply only while StateHolder is enabled and
     * VidaaApplication.loginActive is set.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        switch (event.getCode()) {
            case 1075:
                ActivityLauncher.openRegister(context, skipInfo);
                break;
            case 1035:
                if (!supportMobileLogin) {
                    forgotPasswordFragment.clearInput();
                } else {
                    ((LoginFormFragment) fragments.get(indicatorBar.getCurrIndex())).clearInput();
                }
                break;
            case 1048:
                DialogHelper.dismissDialog();
                if (comfirmDialog != null && comfirmDialog.isShowing()) {
                    comfirmDialog.dismiss();
                }
                break;
            case 1008:
            case 1082:
                if (StateHolder.getInstance().isEnabled() && VidaaApplication.loginActive) {
                    showExitDialog();
                }
                break;
            case 1009:
            case 1066:
                if (StateHolder.getInstance().isEnabled() && VidaaApplication.loginActive) {
                    DialogHelper.dismissDialog();
                    showExitDialog();
                }
                break;
            case 1064:
                finish();
                break;
        }
    }

    /**
     * The form shown when mobile login is off; created with the activity so callbacks can address
     * it before any tab exists.
     */
    private ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();

    /**
     * Holds at most 50 favorites, trimmed in onAllFavorites, and feeds the directory and favorite
     * uploads.
     */
    private ArrayList<FavoriteBean> favoriteList = new ArrayList<>();

    /**
     * Drives the post-sign-in cloud steps: onRoles either ends at handleSignInForTv or queries old
     * favorites, onAllFavorites asks for role icons, onRoleIcons uploads a role, and onUploadRole
     * queries directories. When directory and modify answers arrive, they upload favorites and
     * onUploadFav ends at handleSignInForTv.
     */
    private DataCallback dataCallback = new DataCallback<Object>() {
        @Override
        public void onRoleIcons(boolean success, int resultCode, JSONArray dataArray) {
            super.onRoleIcons(success, resultCode, dataArray);
            if (isFinishing()) {
                return;
            }
            if (success && dataArray != null && dataArray.length() > 0) {
                // The new role id is the current time in milliseconds as a string.
                String roleId = "" + System.currentTimeMillis();
                try {
                    // Only the first icon is used: its passback object gets the account name from
                    // getAccountName and is uploaded with its typeCode; without a passback object
                    // no upload is made.
                    JSONObject roleObj = (JSONObject) dataArray.get(0);
                    if (roleObj != null && roleObj.optJSONObject("passback") != null) {
                        try {
                            roleObj.optJSONObject("passback").put("name", getAccountName());
                        } catch (JSONException e) {
                            Logger.error("JSONException");
                        }
                        CloudDataManager.getInstance().uploadRole(context, roleId,
                                roleObj.optJSONObject("passback"),
                                roleObj.optString("typeCode"), dataCallback);
                    }
                } catch (JSONException e) {
                    Logger.error("JSONException");
                }
            } else {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(U6LoginActivity.this, U6LoginActivity.this.getResources().getString(R.string.activity_view_fail));
            }
        }

        @Override
        public void onUploadRole(boolean success, int resultCode) {
            super.onUploadRole(success, resultCode);
            if (isFinishing()) {
                return;
            }
            // Passing a null callback means this directory query reports nothing back to this
            // activity.
            CloudDataManager.getInstance().queryAllDirs(context, null);
        }

        @Override
        public void onUploadDir(boolean success, int resultCode) {
            super.onUploadDir(success, resultCode);
            // Takes front pictures and program ids of at most the first 50 favorites; empty lists
            // are sent as null, for example 0 favorites sends null for both.
            if (success && resultCode == 0) {

                List<String> newFrontPicList = new ArrayList<>();
                List<String> programIds = new ArrayList<>();

                if (favoriteList != null) {
                    int size = favoriteList.size();
                    if (size > 50) {
                        size = 50;
                    }
                    for (int i = 0; i < size; i++) {
                        newFrontPicList.add(favoriteList.get(i).getFrontPic());
                        programIds.add(favoriteList.get(i).getProgram_id());
                    }
                }
                // Role id and default folder id are read from preferences at call time, and the
                // folder gets the default directory name from resources.
                CloudDataManager.getInstance().modifyDir(context,
                        PrefsUtils.getString2(context, "account_role_id", ""),
                        (CollectionUtil.isEmptyList(newFrontPicList) ? null : newFrontPicList),
                        PrefsUtils.getString2(context, "account_role_default_folder_id", ""),
                        context.getResources().getString(R.string.account_default_dir_name),
                        (CollectionUtil.isEmptyList(programIds) ? null : programIds),
                        dataCallback);
            }
        }

        @Override
        public void onModifyDir(boolean success, int resultCode) {
            super.onModifyDir(success, resultCode);
            if (isFinishing()) {
                return;
            }
            if (success && resultCode == 0) {
                // With favorites present they are uploaded into the default folder; with none,
                // directories are just queried again.
                if (!CollectionUtil.isEmptyList(favoriteList)) {
                    CloudDataManager.getInstance().uploadFavList(context,
                            PrefsUtils.getString2(context, "account_role_id", ""),
                            PrefsUtils.getString2(context, "account_role_default_folder_id", ""),
                            favoriteList, dataCallback);
                } else {
                    CloudDataManager.getInstance().queryAllDirs(context, null);
                }

            }
        }

        @Override
        public void onRoles(boolean success, int resultCode, int count, JSONArray dataArray) {
            super.onRoles(success, resultCode, count, dataArray);
            if (isFinishing()) {
                return;
            }
            // If any role exists, directories are refreshed only when account_role_id differs from
            // the snapshot, and the TV sign-in follows; with no role, page 0 of the old favorites
            // is loaded to start creating one.
            if (success) {
                if (dataArray != null && dataArray.length() > 0) {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:has profile list");
                    if (!accountRoleId.equals(PrefsUtils.getString2(context, "account_role_id", ""))) {
                        CloudDataManager.getInstance().queryAllDirs(context, null);
                    }
                    handleSignInForTv();
                } else {
                    Logger.info("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:no profile list");
                    CloudDataManager.getInstance().queryAllFavoritesOld(context, 0, dataCallback);
                }
            } else {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(U6LoginActivity.this, U6LoginActivity.this.getResources().getString(R.string.activity_view_fail));
            }
        }

        @Override
        public void onAllFavorites(boolean success, int resultCode, int count, ArrayList<FavoriteBean> dataList) {
            super.onAllFavorites(success, resultCode, count, dataList);
            if (isFinishing()) {
                return;
            }
            if (success && dataList != null && dataList.size() > 0) {
                // Lists longer than 50 are copied down to their first 50 entries, so 80 favorites
                // keep items 0 to 49; failure or an empty list keeps the previous favoriteList.
                favoriteList = dataList.size() > 50 ? new ArrayList<>(dataList.subList(0, 50)) : dataList;
            }
            // Role icons are requested whether or not favorites loaded.
            CloudDataManager.getInstance().queryRoleIcons(context, dataCallback);
        }

        @Override
        public void onUploadFav(boolean success, int resultCode) {
            super.onUploadFav(success, resultCode);
            if (isFinishing()) {
                return;
            }
            // Last step of the favorite path: sends the TV sign-in and posts event 3000.
            handleSignInForTv();
            EventBus.getDefault().post(new IntegerCodedValue(3000));
        }
    };

    /**
     * Prefers the stored role name; if empty, uses the first name followed by the last name when
     * present, and the login name only when the first name is empty. For example first "F" and
     * last "L" gives "F L", and first "F" with no last name gives "F".
     */
    private String getAccountName() {
        String accountName = PrefsUtils.getString2(context, "account_role_name", "");
        if (TextUtils.isEmpty(accountName)) {
            accountName = PrefsUtils.getString2(context, "loginName", "");
            String firstName = PrefsUtils.getString2(context, "first_name", "");
            String lastName = PrefsUtils.getString2(context, "last_name", "");
            if (!TextUtils.isEmpty(firstName)) {
                accountName = firstName + (!TextUtils.isEmpty(lastName) ? " " + lastName : "");
            }
        }
        return accountName;
    }

    /**
     * Clears loginActive after the activity starts finishing, so the exit dialog events in
     * onTypeEvent no longer act on this screen.
     */
    @Override
    public void finish() {
        super.finish();
        VidaaApplication.loginActive = false;
    }

    /**
     * 1049 and 1050 carry MQTT JSON: Account page messages update the skip button, show the backup
     * list or show a server message, and the finishing pages close the activity. 1095 stores email
     * and password for filling the form after registration returns.
     */
    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        switch (event.code) {
            case 1049:
            case 1050:
                Logger.info("MFTE_INFO_MQTT_INFO", "LOGIN_ACTIVITY:" + (String) event.getValue());
                FteMqttBean fteMqttBean = JsonUtils.fromJson(event.getValue(), FteMqttBean.class);
                if (fteMqttBean != null
                        && !TextUtils.isEmpty(fteMqttBean.getPage())) {
                    if (fteMqttBean.getPage().equals("Account")) {
                        if (fteMqttBean.getAction().equals("account_state")) {
                            // The skipable value is turned into a string by concatenation, so 1
                            // becomes "1" and shows the skip button.
                            skipInfo = fteMqttBean.getData().getSkipable() + "";
                            if (!TextUtils.isEmpty(skipInfo) && TextUtils.equals(skipInfo, "1")) {
                                skipView.setVisibility(View.VISIBLE);
                                skipView.setOnClickListener(v -> {
                                    showSkipDialog();
                                });
                            } else {
                                skipView.setVisibility(View.GONE);
                            }
                        } else if (fteMqttBean.getAction().equals("backup")) {
                            // The progress dialog opened when a message was published is closed
                            // before the reply is shown.
                            DialogHelper.dismissDialog();
                            showBackupDialog(fteMqttBean.getData().getBackup());
                        } else if (fteMqttBean.getAction().equals("toast")) {
                            DialogHelper.dismissDialog();
                            SnackbarHelper.getInstance().showErrorSnackbar(this, fteMqttBean.getData().getContent());
                        }
                    } else if (fteMqttBean.getPage().equals("Finish")
                            || fteMqttBean.getPage().equals("NetflixGuide")) {
                        DialogHelper.dismissDialog();
                        finish();
                    }
                }
                break;
            case 1095:
                RefreshUiBean refreshUiBean = JsonUtils.fromJson(event.getValue(), RefreshUiBean.class);
                // These values wait here until onActivityResult fills the form with them after
                // registration.
                savedEmail = refreshUiBean.getEmail();
                savedPassword = refreshUiBean.getPassword();
                break;
        }
    }

    private boolean pwdAuth = false;


    /**
     * Set only by checkSupportMobileLogin; it decides whether callbacks address
     * forgotPasswordFragment or the current tab's fragment.
     */
    private boolean supportMobileLogin = false;

    /**
     * Stores the account and shows progress, then checks registration directly when an anonymous
     * token exists and has not expired. The expiry is stored in seconds and compared in
     * milliseconds, so 100 becomes 100000; a missing token or an expiry at or before now triggers
     * anonymous sign-in first, which then runs the same check.
     */
    public void loginWithAccount(String accountName) {
        this.account = accountName;
        DialogHelper.showProgressMessage(this, getString(R.string.commom_loading_text));
        String oldToken = PrefsUtils.getString2(context, "account_token_annoymous", "");
        long tokenValid = PrefsUtils.getLong2(context, "account_token_annoymous_valid", 0L);
        if (TextUtils.isEmpty(oldToken) || tokenValid * 1000 <= System.currentTimeMillis()) {
            anonymousSignIn();
        } else {
            AccountApi.checkRegistration(this, accountName, accountSignInCallback);
        }
    }

    /**
     * Stores every argument for later callbacks, then branches on the saved account_token: without
     * one, a register action signs in by code with type "1" and the register callback, and
     * otherwise the account is queried first; with a token it signs in by code with type "9" right
     * away. In every call, exactly one of email and phone is filled, chosen by isPhone.
     */
    public void signInWithAccount(String account, String phoneNum, String email, boolean isPhone, boolean isRegister, boolean isAgreePolicy, String firstName, String lastName) {
        this.account = account;
        this.phoneNum = phoneNum;
        this.emailAddr = email;
        this.isPhone = isPhone;
        this.isRegisterAction = isRegister;
        this.isAgreePolicy = isAgreePolicy;
        this.firstName = firstName;
        this.lastName = lastName;
        DialogHelper.showProgressMessage(this, getString(R.string.commom_loading_text));
        String oldToken = PrefsUtils.getString2(U6LoginActivity.this, "account_token", "");
        if (TextUtils.isEmpty(oldToken)) {
            if (isRegister) {
                AccountApi.signInByCode(U6LoginActivity.this, account,
                        isPhone ? "" : email
                        , isPhone ? phoneNum : ""
                        , "", "", "1", accountRegisterCallback,
                        isAgreePolicy, firstName, lastName);
            } else {
                AccountApi.queryAccount(U6LoginActivity.this, account, accountSignInCallback);
            }
        } else {
            AccountApi.signInByCode(U6LoginActivity.this, account, isPhone ?
                            "" : email,
                    isPhone ? phoneNum : "", "", "",
                    "9", accountSignInCallback,
                    isAgreePolicy, firstName, lastName);
        }
    }

    /**
     * Sets the profile title on the shared title view.
     */
    public void showLoginTitle() {
        titleView.setText(getString(R.string.profile_title));
    }

    /**
     * Sets the plain sign-in title on the shared title view.
     */
    public void showAccountTitle() {
        titleView.setText(getString(R.string.sign_btn));
    }

    private String savedEmail;
    private String savedPassword;

    /**
     * Back on key-down closes the activity unless the exit dialog is showing, and the press is
     * consumed either way; key-up and other keys go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (comfirmDialog == null || !comfirmDialog.isShowing()) {
                        finish();
                    }
                    return true;
                }
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerEventBus in initView so no events reach a destroyed activity.
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result codes must match and the boolean extra must be true: a password
        // reset continues with completeSignIn(true).
        if (requestCode == 1008 && resultCode == 1008) {
            if (data != null && data.getBooleanExtra("account_reset_pass", false)) {
                completeSignIn(true);
            }
        } else if (requestCode == 1006 && resultCode == 1006) {
            // After registration, the saved email and password fill the current tab's form in tab
            // mode or the single form otherwise, then sign-in completes.
            if (data != null && data.getBooleanExtra("account_register", false)) {
                if (!CollectionUtil.isEmptyList(fragments)) {
                    ((LoginFormFragment) fragments.get(indicatorBar.getCurrIndex())).fillAccount(savedEmail, savedPassword);
                } else {
                    forgotPasswordFragment.fillAccount(savedEmail, savedPassword);
                }
                completeSignIn(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, when skipInfo is set but fine location permission is missing, the SDK
        // connection is dropped and event 1064 is posted, which finishes this activity.
        if (!TextUtils.isEmpty(skipInfo) && !PermissionUtils.hasAllPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }
}
