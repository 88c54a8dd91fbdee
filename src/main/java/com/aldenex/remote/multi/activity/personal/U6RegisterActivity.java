/*
 * Drives an account registration screen that collects first and last name, email, password,
 * password confirmation and two consent checkboxes, then sends the sign-up through AccountApi,
 * with accountCallback receiving the outcome. initView must run first, because it finds every view
 * before updateSubmitButton and bindListeners use those fields, and it also registers for EventBus
 * events. Coded events from elsewhere drive dialogs and closing: onTypeEvent opens or closes the
 * exit dialog or finishes, and onCodeEvent reacts to MQTT setup messages by page name. Results
 * arriving with request code 1005 are relayed to this screen's caller, and the back key or the
 * close text post code 1087 and finish.
 */
package com.aldenex.remote.multi.activity.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.RefreshUiBean;
import com.aldenex.remote.multi.view.U6EditInputView;
import com.aldenex.remote.multi.view.U6EditPassInputView;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendSkipBean;

import app.dialog.ConfirmDialog;
import app.dialog.ResourceDialog;
import app.logreport.ReportHelper;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.SnackbarHelper;
import app.util.ToastHelper;
import app.common.JsonUtils;

import account.AccountApi;
import account.ActivityLauncher;
import account.InputChecker;
import account.InputValidatorBinder;
import account.StateHolder;

import callback.AccountCallback;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import org.greenrobot.eventbus.EventBus;

public class U6RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView closeText;
    private TextView skipText;
    private U6EditInputView firstNameInput;
    private U6EditInputView lastNameInput;
    private U6EditInputView emailInput;
    private U6EditPassInputView passwordInput;
    private U6EditInputView confirmPassInput;
    private CheckBox agreeCheckBox;
    private CheckBox privacyCheckBox;
    private Button registerButton;
    private TextView loginLink;
    private TextView termsLink;
    private ConfirmDialog exitDialog;

    /**
     * The empty flags start true and the checkbox flags start false, so the submit button starts
     * dimmed. It brightens only after each listener reports a filled field and both boxes are
     * ticked.
     */
    private boolean emailEmpty = true;
    private boolean passwordEmpty = true;
    private boolean confirmEmpty = true;
    private boolean agreeChecked = false;
    private boolean privacyChecked = false;
    /**
     * Holds the "info" intent extra, which is null when the extra is absent; the TextUtils.isEmpty
     * checks treat null as empty. Only the exact value "1" shows the skip option, while any
     * non-empty value makes onResume check the location permission.
     */
    private String inviteInfo = "";

    /**
     * regEx is never compiled as a pattern. Each character of the string, including the
     * surrounding parentheses and square brackets, is removed as a literal with String.replace, so
     * "Ann-Marie" becomes "AnnMarie" and "J.R." becomes "JR".
     */
    private String stripPunctuation(String s) {
        // Every character of this set is removed from the input
        String regEx = "([%\u2013`~!@#$^&*()=|{}\u2019:;\u2019,\\[\\].<>/?~\uff01@#\uffe5\u2026\u2026&*\uff08\uff09\u2014\u2014|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f-.])";
        for (int i = 0; i < regEx.length(); i++) {
            s = s.replace(String.valueOf(regEx.charAt(i)), "");
        }
        return s;
    }

    private void bindListeners() {
        // The name fields get their 64-character limit here, while the email field gets its limit
        // in initView.
        firstNameInput.setEditLength(64);
        lastNameInput.setEditLength(64);
        loginLink.setOnClickListener(this);
        termsLink.setOnClickListener(this);
        InputValidatorBinder.bindNumberValidator(emailInput);
        InputValidatorBinder.bindFocusHighlight(firstNameInput);
        InputValidatorBinder.bindFocusHighlight(lastNameInput);
        InputValidatorBinder.bindPasswordValidator(passwordInput);
        InputValidatorBinder.bindFocusHighlight(confirmPassInput);
        // Only edits to the confirm field trigger this match check; edits to the password field
        // itself do not re-run it in this class.
        confirmPassInput.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A mismatch shows the error and hides the warning. On a match the confirm error
                // is cleared, and the password field's own messages are cleared only if that field
                // reports a valid state, so a password rule error stays visible.
                if (!TextUtils.equals(confirmPassInput.getEdit(), passwordInput.getEdit())) {
                    confirmPassInput.showError(true, 2131034357, getString(2131624773), false, 0);
                    confirmPassInput.showWarning(false, 2131034357, getString(2131624773), false, 0);
                } else {
                    confirmPassInput.showError(false, 2131034357, getString(2131624773), false, 0);
                    if (passwordInput.isValidState()) {
                        passwordInput.showError(false, 2131034357, getString(2131624773), false, 0);
                        passwordInput.showWarning(false, 2131034357, getString(2131624773), false, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                // The flag is true while the field is empty and is re-read by updateSubmitButton on
                // every change.
                emailEmpty = !notEmpty;
                updateSubmitButton();
            }
        });
        passwordInput.setListener(new U6EditPassInputView.PassStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                passwordEmpty = !notEmpty;
                updateSubmitButton();
            }
        });
        confirmPassInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                confirmEmpty = !notEmpty;
                updateSubmitButton();
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeChecked = isChecked;
                updateSubmitButton();
            }
        });
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                privacyChecked = isChecked;
                updateSubmitButton();
            }
        });
        registerButton.setOnClickListener(this);
    }

    /**
     * Dims the button to half opacity and sets clickable, rather than calling setEnabled. Example:
     * with email and both passwords filled and agree ticked but privacy unticked, !privacyChecked
     * is true, so the button gets clickable false and alpha 0.5.
     */
    private void updateSubmitButton() {
        if (emailEmpty || passwordEmpty || !privacyChecked || !agreeChecked || confirmEmpty) {
            registerButton.setClickable(false);
            registerButton.setAlpha(0.5f);
        } else {
            registerButton.setClickable(true);
            registerButton.setAlpha(1.0f);
        }
    }

    /**
     * Checks run in order and return at the first failure: a space in either name shows a toast,
     * then a password mismatch marks the confirm field, then the email and password format checks
     * apply. Only input that passes every check shows the progress dialog and calls signInByCode.
     */
    private void submitRegister() {
        if (firstNameInput.getEdit().contains(" ") || lastNameInput.getEdit().contains(" ")) {
            ToastHelper.getInstance().showToastResWithGravity(this, 2131624725, Gravity.BOTTOM);
            return;
        }
        // Repeats the watcher's comparison so that a mismatch blocks submission, because the
        // button state only checks that the confirm field is non-empty.
        if (!TextUtils.equals(passwordInput.getEdit(), confirmPassInput.getEdit())) {
            confirmPassInput.showError(true, 2131034357, getString(2131624773), true, 2131493058);
            confirmPassInput.showWarning(false, 2131034357, getString(2131624773), false, 0);
            return;
        } else {
            confirmPassInput.showError(false, 2131034357, getString(2131624773), false, 0);
        }
        String email = emailInput.getEdit();
        String pass = passwordInput.getEdit();
        RefreshUiBean refreshUiBean = new RefreshUiBean();
        refreshUiBean.setEmail(email);
        refreshUiBean.setPassword(pass);
        // The entered email and password are posted as JSON under code 1095 before the format
        // checks, so this post happens even when a later check stops the request.
        EventBus.getDefault().post(new StringCodedValue(1095, new Gson().toJson(refreshUiBean)));
        if (!TextUtils.isEmpty(email) && InputChecker.isValidEmail(email)) {
            if (!TextUtils.isEmpty(pass) && InputChecker.isValidPassword(pass)) {
                //check pass
                if (pass.length() > 30) return;
                // Together with the check above, only lengths 8 to 30 go on. Any other length
                // returns with no message and no progress dialog, for example a 31-character
                // password that InputChecker already accepted.
                if (pass.length() < 8) return;
                DialogHelper.showProgressMessage(this, getString(2131624734));
                // The names are sent with punctuation stripped, alongside empty strings for the
                // other text arguments and a fixed "1". accountCallback receives the result and
                // dismisses the progress dialog.
                AccountApi.signInByCode(U6RegisterActivity.this, email, "", pass,
                        stripPunctuation(firstNameInput.getEdit()), stripPunctuation(lastNameInput.getEdit()),
                        "1", accountCallback, false, "", "");
            }
        }
    }

    /**
     * The dialog can close only through its two buttons: its key listener swallows back, and
     * outside touches and cancel are turned off. The early return keeps a second dialog from
     * stacking when several events arrive close together.
     */
    private void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        // The field is replaced on each call, so dispatchKeyEvent and onTypeEvent check the dialog
        // currently on screen.
        exitDialog = new ConfirmDialog(context);
        exitDialog.setContent(getResources().getString(2131624402),
                getResources().getString(2131624399),
                2131493142,
                getResources().getString(2131624400),
                getResources().getString(2131624401));
        exitDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves a progress dialog up while connectTvAndRecord runs. onTypeEvent closes
                // that progress dialog on codes 1048, 1009 and 1066.
                DialogHelper.showProgress(context);
                FteBleManager.getInstance(context).connectTvAndRecord();
                exitDialog.dismiss();
            }
        });
        exitDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onTypeEvent handles code 1064 by calling finish().
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                exitDialog.dismiss();
            }
        });
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    /**
     * accountCallback shows this for error 602003; its single button only dismisses it.
     */
    private void showRetryDialog() {
        ResourceDialog dialog = new ResourceDialog(context);
        dialog.setTitleRes(2131624526);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageRes(2131624527);
        dialog.setPositiveTextRes(2131624528);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reached from the skip text, which initView shows only when the info extra is "1". Confirming
     * publishes a skip message for page "Account" with action "select" and leaves a progress
     * dialog up, which onCodeEvent later dismisses on an Account toast or a finishing page
     * message.
     */
    private void showFteSkipDialog() {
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
                FteSendSkipBean fteSendSkipBean = new FteSendSkipBean();
                fteSendSkipBean.setPage("Account");
                fteSendSkipBean.setAction("select");
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendSkipBean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendSkipBean));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses are consumed at ACTION_DOWN. Unless the exit dialog is showing, the press
        // posts 1087 and finishes, the same as the close text; other keys and actions go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (exitDialog == null || !exitDialog.isShowing()) {
                EventBus.getDefault().post(new IntegerCodedValue(1087));
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 returning result 1005 with a true "account_sign_in" extra, or result 1008
        // with a true "account_reset_pass" extra, passes that flag and result code on to this
        // screen's caller and finishes. Any other pair, or a false or missing extra, leaves this
        // screen open.
        if (requestCode == 1005 && resultCode == 1005) {
            if (data != null) {
                boolean isInput = data.getBooleanExtra("account_sign_in", false);
                if (isInput) {
                    ActivityLauncher.setResultAndFinish(U6RegisterActivity.this, getIntent(), "account_sign_in", 1005, true);
                }
            }
        } else if (requestCode == 1005 && resultCode == 1008) {
            if (data != null) {
                boolean isInput = data.getBooleanExtra("account_reset_pass", false);
                if (isInput) {
                    ActivityLauncher.setResultAndFinish(U6RegisterActivity.this, getIntent(), "account_reset_pass", 1008, true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both links call openPrivacy and differ only in the boolean. The register press is
        // reported with status 0 before submitRegister runs, so the attempt is logged even when
        // validation then stops it.
        switch (v.getId()) {
            case R.id.tv_log_in:
                ActivityLauncher.openPrivacy(U6RegisterActivity.this, false);
                break;
            case R.id.privacy2:
                ActivityLauncher.openPrivacy(U6RegisterActivity.this, true);
                break;
            case R.id.bt_register: // 注册
                ReportHelper.sendAccountReport(U6RegisterActivity.this, 2131624711, 0, "");
                submitRegister();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the foreground: when the screen was opened with an info extra and
        // fine location is not granted, the TV connection is dropped and 1064 is posted, which
        // onTypeEvent answers with finish().
        if (!TextUtils.isEmpty(inviteInfo) && !PermissionUtils.hasAllPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            SdkConnectManager.getInstance().disConnect();// 断开TV
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }

    @Override
    protected void initView() {
        // Every view is looked up before updateSubmitButton and bindListeners dereference these
        // fields, and registerEventBus comes last so that handled events find them set.
        setContentView(2131427506);
        inviteInfo = getIntent().getStringExtra("info");
        closeText = (TextView) findViewById(R.id.tv_close);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IntegerCodedValue(1087));
                finish();
            }
        });
        skipText = (TextView) findViewById(R.id.tv_skip);//跳过
        // The skip option appears only for the exact value "1"; every other value, including null,
        // hides it.
        if (!TextUtils.isEmpty(inviteInfo) && TextUtils.equals(inviteInfo, "1")) {
            skipText.setVisibility(View.VISIBLE);
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFteSkipDialog();
                }
            });
        } else {
            skipText.setVisibility(View.GONE);
        }
        firstNameInput = (U6EditInputView) findViewById(R.id.et_first_name);
        loginLink = (TextView) findViewById(R.id.tv_log_in);
        loginLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsLink = (TextView) findViewById(R.id.privacy2);
        termsLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        lastNameInput = (U6EditInputView) findViewById(R.id.et_last_name);
        emailInput = (U6EditInputView) findViewById(R.id.et_email);
        emailInput.setEditLength(64);
        emailInput.setCanNotEmpty(true);
        passwordInput = (U6EditPassInputView) findViewById(R.id.et_pass);
        confirmPassInput = (U6EditInputView) findViewById(R.id.et_confirm);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        privacyCheckBox = (CheckBox) findViewById(R.id.cb_privacy);
        registerButton = (Button) findViewById(R.id.bt_register);
        updateSubmitButton();
        bindListeners();
        registerEventBus();
    }

    /**
     * Each path dismisses the progress dialog shown by submitRegister. Success reports status 1
     * and finishes with result code 1006 and a true "account_register" extra, and failures report
     * status 2 with the message shown.
     */
    private AccountCallback accountCallback = new AccountCallback() {
        @Override
        public void onSignInStatus(boolean success, int errorCode) {
            super.onSignInStatus(success, errorCode);
            if (success) {
                ReportHelper.sendAccountReport(U6RegisterActivity.this, 2131624711, 1, "");
                // The success path dismisses the progress dialog before finishing.
                DialogHelper.dismissDialog();
                ActivityLauncher.setResultAndFinish(U6RegisterActivity.this, getIntent(), "account_register", 1006, true);
            } else {
                DialogHelper.dismissDialog();
                // Three specific error codes each map to their own message, and any other code
                // gets a generic one. The same text is both reported and shown in a snackbar.
                if (errorCode == 201922) {
                    ReportHelper.sendAccountReport(U6RegisterActivity.this, 2131624711, 2, context.getResources().getString(2131624684));
                    SnackbarHelper.getInstance().showErrorSnackbar(U6RegisterActivity.this, context.getResources().getString(2131624684));
                } else if (errorCode == 202012) {
                    ReportHelper.sendAccountReport(U6RegisterActivity.this, 2131624711, 2, context.getResources().getString(2131624724));
                    SnackbarHelper.getInstance().showErrorSnackbar(U6RegisterActivity.this, context.getResources().getString(2131624724));
                } else if (errorCode == 601011) {
                    ReportHelper.sendAccountReport(U6RegisterActivity.this, 2131624711, 2, context.getResources().getString(2131624819));
                    SnackbarHelper.getInstance().showErrorSnackbar(U6RegisterActivity.this, context.getResources().getString(2131624819));
                } else {
                    ReportHelper.sendAccountReport(U6RegisterActivity.this, 2131624711, 2, context.getResources().getString(2131624643));
                    SnackbarHelper.getInstance().showErrorSnackbar(U6RegisterActivity.this, context.getResources().getString(2131624643));
                }

            }
        }

        @Override
        public void onSignInStatusMessage(boolean isSuccess, int errorCode, String errorMsg) {
            super.onSignInStatusMessage(isSuccess, errorCode, errorMsg);
            DialogHelper.dismissDialog();
            if (isSuccess) {
                ReportHelper.sendAccountReport(U6RegisterActivity.this, 2131624823, 1, "");
                ActivityLauncher.setResultAndFinish(U6RegisterActivity.this, getIntent(), "account_register", 1006, true);
            } else {
                if (602003 == errorCode) {
                    ReportHelper.sendAccountReport(U6RegisterActivity.this, 2131624823, 2, getResources().getString(2131624526));
                    showRetryDialog();
                } else {
                    ReportHelper.sendAccountReport(U6RegisterActivity.this, 2131624823, 2, getResources().getString(2131624820));
                    ToastHelper.getInstance().showToastResWithGravity(U6RegisterActivity.this, 2131624820, Gravity.BOTTOM);
                }
            }
        }
    };

    @Override
    public void onTypeEvent(IntegerCodedValue type) {
        int _type = type.getCode();
        Logger.info("type == " + _type);

        // Codes 1008 and 1082 open the exit dialog only while StateHolder is enabled. 1009 and
        // 1066 do the same but first close any progress dialog, 1048 closes both the progress and
        // exit dialogs, and 1064 finishes; any other code is only logged.
        switch (_type) {
            case 1008:
            case 1082:
                if (StateHolder.getInstance().isEnabled()) {
                    showExitDialog();
                }
                break;
            case 1009:
            case 1066:
                if (StateHolder.getInstance().isEnabled()) {
                    DialogHelper.dismissDialog();
                    showExitDialog();
                }
                break;
            case 1048:
                DialogHelper.dismissDialog();
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                break;
            case 1064:
                finish();
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue code) {
        super.onCodeEvent(code);
        int _code = code.code;
        // Codes 1049 and 1050 carry JSON setup data, and a null parse result or an empty page is
        // ignored.
        switch (_code) {
            case 1049:
            case 1050:
                Logger.info("MFTE_INFO_MQTT_INFO", "TVOS_APP_FTE_DATA:" + code.getValue());
                FteMqttBean fteMqttBean = JsonUtils.fromJson(code.getValue(), FteMqttBean.class);
                if (fteMqttBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(fteMqttBean.getPage())) {
                    return;
                }
                // An "Account" message with action "toast" closes the progress dialog and shows
                // the data content in a snackbar. Either of two other page names closes the
                // progress dialog and finishes this screen, and any other page is ignored.
                if (fteMqttBean.getPage().equals("Account")) {
                    if (fteMqttBean.getAction().equals("toast")) {
                        DialogHelper.dismissDialog();
                        SnackbarHelper.getInstance().showErrorSnackbar(this, fteMqttBean.getData().getContent());
                    }
                } else if (fteMqttBean.getPage().equals("Finish") || fteMqttBean.getPage().equals("NetflixGuide")) {
                    DialogHelper.dismissDialog();
                   finish();
                }
                break;
        }
    }

}
