/*
 * Runs a verification screen with a mobile-style code view. initView reads the intent extras
 * verify_code, verify_for_email and verify_add_info once and sets up the layout for verifying the
 * saved email, changing or adding an email, or adding or changing a phone. Changes in the email,
 * code and password fields each re-run updateSubmitState, which gates the submit button. Submit
 * resets the code input, shows a progress dialog and calls deleteAccount or registerAccount on
 * AccountApi. Their results come back to verifyCallback, which clears that dialog and finishes
 * with a result or reports the failure.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.U6EditCodeMobileView;
import com.aldenex.remote.multi.view.U6EditInputView;
import com.aldenex.remote.multi.view.U6EditPassInputView;

import account.AccountApi;
import account.ActivityLauncher;
import account.InputChecker;
import account.InputValidatorBinder;
import account.SmsInfoHolder;
import callback.AccountCallback;
import util.coded.IntegerCodedValue;
import app.util.DialogHelper;
import app.util.PrefsUtils;
import app.util.ToastHelper;

public class U6VerifyMobileActivity extends BaseActivity {
    private Button submitButton;
    private TextView tipText;
    private CustomTitleView titleView;

    private U6EditInputView emailInput;
    private U6EditPassInputView passwordInput;
    private U6EditCodeMobileView codeView;

    /**
     * These defaults equal the intent defaults used in initView, so a bare intent opens the
     * verify-account mode.
     */
    private boolean addInfo = false;
    private boolean verifyForEmail = true;
    private boolean verifyCode = true;

    /**
     * Depends on initView having found the views and read the mode flags first; the email
     * validator is bound only in email modes.
     */
    private void initListeners() {
        if (verifyForEmail)
            InputValidatorBinder.bindEmailValidator(emailInput);
        InputValidatorBinder.bindPasswordValidator(passwordInput);

        emailInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                // The code button is clickable whenever verifyCode is true, or when the listener
                // reports text, in every flow.
                codeView.setCodeClickable(verifyCode || notEmpty);
                // Any change in the email field re-checks the submit gate as well as the code
                // button.
                updateSubmitState();
            }
        });
        codeView.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                updateSubmitState();
            }
        });
        passwordInput.setListener(new U6EditPassInputView.PassStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                updateSubmitState();
            }
        });
    }

    /**
     * The email-edit modes need a valid email and a six-character code, and the add mode also
     * needs a valid password. Every other mode needs only a code of exactly six characters:
     * "12345" keeps the button off, "123456" turns it on, and an empty or null code keeps it off.
     */
    private void updateSubmitState() {
        String code = codeView.getCode();
        if (verifyForEmail && addInfo)
            setSubmitEnabled(InputChecker.isValidEmail(emailInput.getEdit())
                    && !TextUtils.isEmpty(code) && code.length() == 6
                    && InputChecker.isValidPassword(passwordInput.getEdit()));
        else
            if (verifyForEmail && !addInfo && !verifyCode)
                setSubmitEnabled(InputChecker.isValidEmail(emailInput.getEdit())
                        && !TextUtils.isEmpty(code) && code.length() == 6);
            else
                setSubmitEnabled(!(TextUtils.isEmpty(code) || code.length() != 6));
    }

    /**
     * Disabled means taps are ignored through setClickable(false) and the button is drawn at half
     * opacity.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitButton.setClickable(enabled);
        submitButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Resets the code input to the send label with this screen's colour and mobile icon. It is
     * used with false before each request and with true on result code 601013, and it does nothing
     * while codeView is null.
     */
    private void setCodeLoading(boolean isLoading) {
        if (codeView != null)
            codeView.updateCodeInput(isLoading, R.color.icon_save, getString(R.string.str_send), false, R.mipmap.mes_code_mobile);
    }

    @Override
    protected void onDestroy() {
        // The code view's countdown is stopped so its timer does not outlive the screen.
        super.onDestroy();
        unregisterEventBus();
        if (codeView != null) {
            codeView.stopCountdown();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.u6_activity_verification_mobile);
        submitButton = findViewById(R.id.bt_save);
        tipText = findViewById(R.id.id_tip);
        emailInput = findViewById(R.id.id_email);
        titleView = findViewById(R.id.id_title);
        codeView = findViewById(R.id.id_u6_edit_code);
        passwordInput = findViewById(R.id.id_u6_edit_password);

        // The flags are read before any view set-up, since every branch below and every listener
        // depends on them.
        verifyCode = getIntent().getBooleanExtra("verify_code", true);
        verifyForEmail = getIntent().getBooleanExtra("verify_for_email", true);
        addInfo = getIntent().getBooleanExtra("verify_add_info", false);
        emailInput.setCanNotEmpty(true);
        if (verifyForEmail) {
            if (!addInfo) {
                if (verifyCode) {
                    String email = PrefsUtils.getString2(U6VerifyMobileActivity.this, "account_email", "");
                    tipText.setVisibility(View.GONE);
                    emailInput.setEditText(email);
                    emailInput.setVisibility(View.VISIBLE);
                    titleView.setContentTitle(getString(R.string.str_delete_acc_title));
                    // In this mode submit deletes the account, and the code button is usable from
                    // the start for the prefilled email.
                    submitButton.setText(R.string.str_delete_account);
                    codeView.setEmail(email);
                    codeView.setCodeClickable(true);
                } else {
                    emailInput.setEditLength(64);
                    codeView.setChangeEmail(true);
                    tipText.setVisibility(View.GONE);
                    submitButton.setText(R.string.str_save);
                    titleView.setContentTitle(getString(R.string.str_change_email));
                    emailInput.setVisibility(View.VISIBLE);
                    codeView.setCodeClickable(false);
                }
            } else {
                emailInput.setEditLength(64);
                codeView.setChangeEmail(true);
                passwordInput.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                submitButton.setText(R.string.str_save);
                titleView.setContentTitle(getString(R.string.str_account_detail_title));
                codeView.setCodeClickable(false);
            }
        } else {
            if (addInfo) {
                emailInput.setEditType(2);
                emailInput.showCountryCode();
                emailInput.setHint(getString(R.string.str_phone_num));
                codeView.setChangeEmail(false);
                tipText.setVisibility(View.GONE);
                codeView.setMobile(true);
                submitButton.setText(R.string.str_save);
                titleView.setContentTitle(getString(R.string.str_add_phone_title));
                codeView.setCodeClickable(false);
            } else {
                emailInput.setEditType(2);
                emailInput.showCountryCode();
                emailInput.setHint(getString(R.string.str_phone_num));
                codeView.setChangeEmail(false);
                tipText.setVisibility(View.GONE);
                codeView.setMobile(true);
                submitButton.setText(R.string.str_save);
                titleView.setContentTitle(getString(R.string.str_change_phone_title));
                codeView.setCodeClickable(false);
            }
        }

        // Listeners are attached only after the mode branches above have configured each view.
        initListeners();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCodeLoading(false);
                DialogHelper.showProgressMessage(U6VerifyMobileActivity.this, getString(R.string.str_verifying));
                if (verifyForEmail) {
                    if (!addInfo) {
                        if (verifyCode) {
                            // The prefilled email and the typed code go to deleteAccount, and the
                            // answer arrives in onDeleteAccount.
                            AccountApi.deleteAccount(U6VerifyMobileActivity.this, emailInput.getEdit(),
                                    codeView.getCode(), verifyCallback);
                        } else {
                            AccountApi.registerAccount(U6VerifyMobileActivity.this, codeView.getCode(),
                                    emailInput.getEdit(), verifyCallback, !verifyForEmail, "", "", "");
                        }
                    } else {
                        // Only the email-and-password mode passes a password; the other
                        // registerAccount calls send empty strings in those slots.
                        AccountApi.registerAccount(U6VerifyMobileActivity.this, codeView.getCode(),
                                emailInput.getEdit(), verifyCallback, !verifyForEmail, "", "", passwordInput.getEdit());
                    }
                } else {
                    if (!addInfo) {
                        // The number is sent as prefix plus typed digits, so "+44" and "7000" give
                        // "+447000". The prefix and SmsInfoHolder's state code are also passed on
                        // their own. Both phone branches send the same arguments.
                        AccountApi.registerAccount(U6VerifyMobileActivity.this, codeView.getCode(),
                                emailInput.getMobileProfix() + emailInput.getEdit(), verifyCallback, !verifyForEmail,
                                emailInput.getMobileProfix(), SmsInfoHolder.getInstance().getStateCode(), "");
                    } else if (addInfo) {
                        AccountApi.registerAccount(U6VerifyMobileActivity.this, codeView.getCode(),
                                emailInput.getMobileProfix() + emailInput.getEdit(), verifyCallback, !verifyForEmail,
                                emailInput.getMobileProfix(), SmsInfoHolder.getInstance().getStateCode(), "");
                    }
                }
            }
        });
        // Called after setOnClickListener, which makes the button clickable, so the gate's initial
        // state is the one that sticks.
        updateSubmitState();
        registerEventBus();
    }

    /**
     * Shared by every request from this screen. Each handler first drops results that arrive while
     * the activity is finishing.
     */
    private AccountCallback verifyCallback = new AccountCallback() {
        @Override
        public void onRegister(boolean isSuccessValue, int resultCode) {
            super.onRegister(isSuccessValue, resultCode);
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (isSuccessValue) {
                ActivityLauncher.setResultAndFinish(U6VerifyMobileActivity.this, getIntent(),
                        "change_email_result", 1001, true);
            } else {
                // Code 201922 shows the email-exists toast, 601013 only resets the code input, and
                // any other failure gets the generic verify error toast.
                if (resultCode == 201922) {
                    ToastHelper.getInstance().showToastResWithGravity(U6VerifyMobileActivity.this, R.string.toast_email_exists, Gravity.CENTER);
                } else if (resultCode == 601013) {
                    setCodeLoading(true);
                } else {
                    ToastHelper.getInstance().showToastResWithGravity(U6VerifyMobileActivity.this, R.string.verify_err, Gravity.CENTER);
                }
            }
        }

        @Override
        public void onDeleteAccount(boolean isSuccessValue, int resultCode) {
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            // A successful delete saves is_verify as true before finishing with key verify_account
            // and value 1004. Failures other than 601013 just clear the progress dialog with no
            // message.
            if (isSuccessValue) {
                PrefsUtils.putBoolean(U6VerifyMobileActivity.this, "is_verify", true);
                ActivityLauncher.setResultAndFinish(U6VerifyMobileActivity.this, getIntent(),
                        "verify_account", 1004, true);
            } else {
                if (resultCode == 601013) {
                    setCodeLoading(true);
                }
            }
        }
    };

    @Override
    public void onTypeEvent(IntegerCodedValue v) {
        // Only code 1035 is handled, by refreshing the country code; all other codes are ignored.
        switch (v.getCode()) {
            case 1035:
                emailInput.refreshCountryCode();
                break;
        }
    }
}
