/*
 * Runs the screen for resetting a forgotten password or changing the current one, using an email
 * verification code. initView reads the intent extras "forget_code", "add_email" and "email_name",
 * which pick the title, the prefilled email and whether the code button starts clickable; it then
 * wires the listeners. Every field edit leads to updateSubmitState, which enables the submit
 * button. onClick sends AccountApi.resetPassword with resultCallback, and in forget mode a
 * successful reset is followed by a new sign-in whose result finishes the activity. Integer events
 * from EventBus reach onTypeEvent, which shows, dismisses or closes the device confirm dialog.
 */
package com.aldenex.remote.multi.activity.personal;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.U6EditCodeView;
import com.aldenex.remote.multi.view.U6EditInputView;
import com.aldenex.remote.multi.view.U6EditPassInputView;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;

import account.AccountApi;
import account.ActivityLauncher;
import account.InputChecker;
import account.InputValidatorBinder;
import account.StateHolder;

import app.dialog.ConfirmDialog;
import app.dialog.ResourceDialog;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import callback.AccountCallback;

import util.coded.IntegerCodedValue;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private U6EditInputView emailInput;
    private CustomTitleView titleView;
    private TextView hintText;
    private U6EditCodeView codeInput;
    private U6EditPassInputView passwordInput;
    private U6EditInputView confirmPasswordInput;
    private Button submitButton;
    /**
     * True by default; selects forgotten-password mode. False selects change-password mode. It
     * changes which fields updateSubmitState checks and what a successful reset does.
     */
    private boolean forgetCode = true;
    /**
     * Used only in forget mode: when true, the email is prefilled from emailName and stays
     * editable.
     */
    private boolean addEmail = false;
    private String emailName;
    /**
     * Kept as a field so a second showConfirmDialog call, the back key and event 1048 can tell
     * whether it is already showing.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Called once from initView after every view is found. Each listener ends in
     * updateSubmitState, so the button state follows every edit.
     */
    private void initListeners() {
        InputValidatorBinder.bindEmailValidator(emailInput);
        InputValidatorBinder.bindPasswordValidator(passwordInput);
        InputValidatorBinder.bindFocusHighlight(confirmPasswordInput);
        emailInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                // The code view is re-linked to the email input, and its send button is clickable
                // only while the email passes InputChecker.isValidEmail.
                codeInput.setEmailView(emailInput);
                codeInput.setCodeClickable(InputChecker.isValidEmail(emailInput.getEdit()));
                updateSubmitState();
            }
        });

        passwordInput.setListener(new U6EditPassInputView.PassStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                updateSubmitState();
            }
        });

        confirmPasswordInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                updateSubmitState();
            }
        });

        confirmPasswordInput.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This watcher runs only on edits to the confirm field, so a change to the
                // password field alone does not refresh the mismatch error here.
                final String confirm = confirmPasswordInput.getEdit();
                final String password = passwordInput.getEdit();
                // A mismatch shows the error and hides the warning. A match clears the error on
                // both password fields.
                if (!TextUtils.equals(confirm, password)) {
                    confirmPasswordInput.showError(true, R.color.error_text, getString(R.string.not_consistent_password), false, 0);
                    confirmPasswordInput.showWarning(false, R.color.error_text, getString(R.string.not_consistent_password), false, 0);
                } else {
                    confirmPasswordInput.showError(false, R.color.error_text, getString(R.string.not_consistent_password), false, 0);
                    passwordInput.showError(false, R.color.error_text, getString(R.string.not_consistent_password), false, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        codeInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                updateSubmitState();
            }
        });
    }

    /**
     * The button is turned off by making it unclickable and drawing it at alpha 0.5; it stays
     * enabled. The code must be exactly 6 characters, so a 5-character code such as "12345" keeps
     * the button off. Forget mode checks the email, the password and the code, but not the confirm
     * field. Change mode checks the password, requires the confirm field to be equal and checks
     * the code, but not the email.
     */
    private void updateSubmitState() {
        final String code = codeInput.getCode();
        if (forgetCode) {
            if (InputChecker.isValidEmail(emailInput.getEdit())
                    && InputChecker.isValidPassword(passwordInput.getEdit())
                    && !TextUtils.isEmpty(code) && code.length() == 6) {
                submitButton.setClickable(true);
                submitButton.setAlpha(1);
            } else {
                submitButton.setClickable(false);
                submitButton.setAlpha(0.5f);
            }
        } else {
            if (InputChecker.isValidPassword(passwordInput.getEdit())
                    && TextUtils.equals(passwordInput.getEdit(), confirmPasswordInput.getEdit())
                    && !TextUtils.isEmpty(code) && code.length() == 6) {
                submitButton.setClickable(true);
                submitButton.setAlpha(1);
            } else {
                submitButton.setClickable(false);
                submitButton.setAlpha(0.5f);
            }
        }
    }

    /**
     * Handles both the resetPassword result and the signInByCode result that follows it, because
     * signInByCode is given this same object as its callback.
     */
    private AccountCallback resultCallback = new AccountCallback() {
        @Override
        public void onResetPassword(boolean loginStatus, int errorCode) {
            super.onResetPassword(loginStatus, errorCode);
            // Results that arrive after the activity has started finishing are ignored, so no
            // views are touched.
            if (isFinishing()) return;
            if (loginStatus) {
                // In forget mode the progress dialog stays up through the follow-up sign-in and is
                // dismissed in onSignInStatusMessage.
                if (forgetCode) {
                    // Password was reset: sign in again with the new password
                    AccountApi.signInByCode(ForgetActivity.this, emailInput.getEdit(),
                            "", passwordInput.getEdit(),
                            "", "", "9", this, false, "", "");

                } else {
                    DialogHelper.dismissDialog();
                    Logger.info("ForgetActivity", "onChangePass ===> " + true);
                    // Change mode returns result code 1003 under the "change_pass_result" key and
                    // closes the screen.
                    ActivityLauncher.setResultAndFinish(ForgetActivity.this, getIntent(),
                            "change_pass_result", 1003, true);
                }
            } else {
                DialogHelper.dismissDialog();
                // Error 201019 marks the email field, 601011 shows a send-failure toast, 601013
                // marks the code field, and any other code shows a generic server-error toast.
                switch (errorCode) {
                    case 201019:
                        emailInput.showError(true, R.color.error_text, getString(2131624690), false, 2131493060);
                        break;
                    case 601011:
                        ToastHelper.getInstance().showToastResWithGravity(ForgetActivity.this, R.string.reg_send_email_fail, Gravity.BOTTOM);
                        break;
                    case 601013:
                        codeInput.updateCodeInput(true, R.color.error_text, getString(R.string.incorrect_code), false, 2131493060);
                        break;
                    default:
                        ToastHelper.getInstance().showToastResWithGravity(ForgetActivity.this, R.string.server_error, Gravity.BOTTOM);
                        break;
                }
            }
        }

        @Override
        public void onSignInStatusMessage(boolean loginStatus, int errorCode, String errorMessage) {
            super.onSignInStatusMessage(loginStatus, errorCode, errorMessage);
            if (isFinishing()) return;
            DialogHelper.dismissDialog();
            if (loginStatus) {
                // A successful sign-in after the reset returns result code 1008 under the
                // "account_reset_pass" key.
                ActivityLauncher.setResultAndFinish(ForgetActivity.this, getIntent(),
                        "account_reset_pass", 1008, true);
            } else if (602003 == errorCode) {
                showTipDialog();
            } else {
                ToastHelper.getInstance().showToastResWithGravity(ForgetActivity.this, R.string.server_error, Gravity.BOTTOM);
            }
        }

    };

    /**
     * Returns early while a dialog is already showing, so repeated events 1009, 1066, 1008 or 1082
     * do not stack dialogs.
     */
    private void showConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setContent(getResources().getString(R.string.add_fte_device), getResources().getString(R.string.add_fte_device_hint), 2131493142, getResources().getString(R.string.add_now), getResources().getString(R.string.later));
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opened here is not closed in this handler. Event 1048 in
                // onTypeEvent dismisses it.
                DialogHelper.showProgressMessage(context, context.getString(R.string.loading));
                FteBleManager.getInstance(context).connectTvAndRecord();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onTypeEvent handles event 1064 by finishing this activity.
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it. Together with setCancelable(false) and no
        // outside-touch cancel, only the two buttons close the dialog.
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    private void showTipDialog() {
        ResourceDialog refreshDialog = new ResourceDialog(context);
        refreshDialog.setTitleRes(R.string.pro_tips);
        refreshDialog.setShowMessage(true);
        refreshDialog.setShowIcon(false);
        refreshDialog.setMessageRes(R.string.fte_sign_out);
        refreshDialog.setPositiveTextRes(R.string.login_again);
        refreshDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshDialog.dismiss();
            }
        });
        refreshDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!(confirmDialog != null && confirmDialog.isShowing())) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnSubmit) {
            final String confirm = confirmPasswordInput.getEdit();
            final String password = passwordInput.getEdit();
            // This check also covers forget mode, where updateSubmitState lets a mismatched
            // confirm field through.
            if (!TextUtils.equals(password, confirm)) {
                confirmPasswordInput.showError(true, R.color.error_text, getString(R.string.not_consistent_password), false, 2131493060);
                return;
            }
            // Clears stale errors on the confirm, email and code fields before the new request is
            // sent.
            confirmPasswordInput.showError(false, R.color.error_text, getString(R.string.not_consistent_password), false, 2131493060);
            emailInput.showError(false, R.color.error_text, getString(R.string.incorrect_code), false, 2131493060);
            codeInput.updateCodeInput(false, R.color.error_text, getString(R.string.incorrect_code), false, 2131493060);
            DialogHelper.showProgressMessage(this, getString(R.string.loading));
            // Sends the code, the email and the new password. The outcome arrives in
            // resultCallback.onResetPassword.
            AccountApi.resetPassword(this, codeInput.getCode(), emailInput.getEdit(), passwordInput.getEdit(), resultCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeInput != null) {
            // Stops the code countdown running in the code view. The null check covers a destroy
            // before initView has found the views.
            codeInput.stopCountdown();
        }
        unregisterEventBus();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forgot_layout);
        emailInput = (U6EditInputView) findViewById(R.id.edtEmail);
        titleView = findViewById(R.id.titleView);
        hintText = findViewById(R.id.txtHint);
        codeInput = findViewById(R.id.inputCode);
        passwordInput = findViewById(R.id.edtPassword);
        confirmPasswordInput = findViewById(R.id.edtPasswordVerify);
        submitButton = findViewById(R.id.btnSubmit);
        // Defaults when an extra is absent: forget_code true, add_email false.
        forgetCode = getIntent().getBooleanExtra("forget_code", true);
        addEmail = getIntent().getBooleanExtra("add_email", false);
        emailName = getIntent().getStringExtra("email_name");
        titleView.setContentTitle(getString(forgetCode ? R.string.forget_pass : R.string.state_change_password));
        emailInput.setCanNotEmpty(true);
        // Forget mode with addEmail: the email comes from emailName and the code button starts
        // clickable. Forget mode without addEmail: the stored "account_email" is used and the
        // button starts off until the email listener enables it. Change mode: the stored email is
        // used and the button starts clickable, because !forgetCode is true.
        if (forgetCode) {
            if (addEmail) {
                emailInput.setEditText(emailName);
                codeInput.setCodeClickable(addEmail);
            } else {
                emailInput.setEditText(PrefsUtils.getString2(ForgetActivity.this, "account_email", ""));
                codeInput.setCodeClickable(!forgetCode);
            }
        } else {
            emailInput.setEditText(PrefsUtils.getString2(ForgetActivity.this, "account_email", ""));
            codeInput.setCodeClickable(!forgetCode);
        }
        // A known email that was not just added cannot be edited
        if (!TextUtils.isEmpty(emailInput.getEditView().getText().toString()) && !addEmail) {
            emailInput.getEditView().setFocusable(false);
            emailInput.getEditView().setFocusableInTouchMode(false);
            emailInput.getEditView().setTextColor(getResources().getColor(R.color.edit_gray_text_color));
            emailInput.setDisabledBackground();
        }
        // Linked before the listeners are added. The following updateSubmitState sets the initial
        // state, which is disabled while the code is empty.
        codeInput.setEmailView(emailInput);
        submitButton.setOnClickListener(this);
        initListeners();
        updateSubmitState();
        // Registration lets onTypeEvent receive events. onDestroy unregisters.
        registerEventBus();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        Logger.debug("type == " + event.getCode());
        switch (event.getCode()) {
            case 1009:
            case 1066:
                if (StateHolder.getInstance().isEnabled()) {
                    DialogHelper.dismissDialog();
                }
                showConfirmDialog();
                break;
            case 1008:
            case 1082:
                if (StateHolder.getInstance().isEnabled()) {
                    showConfirmDialog();
                }
                break;
            case 1064:
                finish();
                break;
            case 1048:
                DialogHelper.dismissDialog();
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                break;
        }
    }
}
