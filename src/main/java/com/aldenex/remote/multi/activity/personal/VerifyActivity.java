/*
 * Lets the user submit a six-digit code, either to verify the stored login email or, when the
 * verify_code extra is false, to confirm a new email typed into the email field. Listeners on both
 * inputs rerun updateSubmitState, which dims and disables the done button until the code is
 * complete and, in change mode, the email is valid. The done button sends the code and email
 * through AccountApi.registerAccount. accountCallback then routes the result by mode, finishing
 * with a result extra on success or marking the code field on a code error.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.DialogHelper;
import app.util.PrefsUtils;
import app.util.ToastHelper;
import com.ixsavo.baselibrary.view.CustomTitleView;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.manager.EditInputHelper;
import com.aldenex.remote.multi.view.EditCodeView;
import com.aldenex.remote.multi.view.EditInputView;

import account.AccountApi;
import account.ActivityLauncher;
import account.InputChecker;
import callback.AccountCallback;

public class VerifyActivity extends BaseActivity {
    CustomTitleView titleView;
    private EditInputView emailInput;
    private TextView emailText;
    private Button doneButton;
    private EditCodeView codeInput;
    /**
     * Defaults to true when the extra is absent. It is read once in initView and checked again by
     * the callback to choose the result path.
     */
    boolean verifyCode = true;

    private void showCodeError(boolean isError) {
        if (codeInput != null) {
            // Color and icon follow the theme flag. The method is called with false before each
            // submit and with true on error 601013.
            int color = !ThemeManager.getInstance().isLoewe ? R.color.custom_color_AF3333 : R.color.loewe_white;
            int drawableId = !ThemeManager.getInstance().isLoewe ? R.mipmap.notify_success : R.mipmap.notify_success_loewe;
            codeInput.setNotifyText(isError, color, getString(R.string.vidaa_code_error), false, drawableId);
        }
    }

    @Override
    protected void initView() {
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_verify_loewe);
        } else {
            setContentView(R.layout.activity_verify);
        }
        doneButton = (Button) findViewById(R.id.btn_done);
        emailText = (TextView) findViewById(R.id.text_email);
        emailInput = (EditInputView) findViewById(R.id.view_email);
        titleView = (CustomTitleView) findViewById(R.id.view_title);
        codeInput = (EditCodeView) findViewById(R.id.view_code);
        verifyCode = getIntent().getBooleanExtra("verify_code", true);
        // Verify mode takes the address from the stored login name and hides the editable field;
        // change mode hides the fixed text and links the code view to the editable field instead.
        if (verifyCode) {
            String loginName = PrefsUtils.getString2(this, "loginName", "");
            emailText.setText(loginName);
            emailInput.setVisibility(View.GONE);
            titleView.setContentTitle(getString(R.string.vidaa_verify_email));
            doneButton.setText(R.string.vidaa_verify);
            codeInput.setEmail(loginName);
        } else {
            codeInput.setChangeEmail(true);
            emailText.setVisibility(View.GONE);
            codeInput.setEmailView(emailInput);
            doneButton.setText(R.string.vidaa_done);
            titleView.setContentTitle(getString(R.string.vidaa_change_email));
        }
        bindInputListeners();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeError(false);
                DialogHelper.showProgressMessage(VerifyActivity.this, getString(R.string.vidaa_loading));
                if (verifyCode) {
                    // Both branches pass the same false and empty trailing arguments; only the
                    // source of the email differs.
                    AccountApi.registerAccount(VerifyActivity.this, codeInput.getCode(),
                            emailText.getText().toString(), accountCallback, false, "", "", "");
                } else {
                    AccountApi.registerAccount(VerifyActivity.this, codeInput.getCode(),
                            emailInput.getEdit(), accountCallback, false, "", "", "");
                }
            }
        });
        // Runs once at start so the button begins disabled until the input listeners report
        // content.
        updateSubmitState();
    }


    private void updateSubmitState() {
        String code = codeInput.getCode();
        if (verifyCode) {
            // The code must be exactly six characters long, so "12345" or "1234567" keep the
            // button disabled.
            boolean isEnabled = !TextUtils.isEmpty(code) && code.length() == 6;
            setSubmitEnabled(isEnabled);
        } else {
            // The code view's own control follows email validity alone, whatever the code holds.
            codeInput.setCodeClickable(InputChecker.isValidEmail(emailInput.getEdit()));
            boolean isEnabled = InputChecker.isValidEmail(emailInput.getEdit()) && !TextUtils.isEmpty(code) && code.length() == 6;
            setSubmitEnabled(isEnabled);
        }
    }

    private void setSubmitEnabled(boolean isEnabled) {
        // The button is blocked with setClickable rather than setEnabled, so the 0.3 alpha is the
        // only visual sign that it is off.
        doneButton.setClickable(isEnabled);
        doneButton.setAlpha(isEnabled ? 1.0f : 0.3f);
    }

    private void bindInputListeners() {
        EditInputHelper.bindEmailCheck(emailInput);
        emailInput.setListener(new EditInputView.InputStateListener() {
            @Override
            public void onValidChanged(boolean isValid) {
                updateSubmitState();
            }
        });
        codeInput.setListener(new EditInputView.InputStateListener() {
            @Override
            public void onValidChanged(boolean isValid) {
                updateSubmitState();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeInput != null) {
            // Stops the code view's countdown so it does not keep running after the screen is
            // destroyed.
            codeInput.stopCountdown();
        }
    }


    AccountCallback accountCallback = new AccountCallback() {
        @Override
        public void onRegister(boolean success, int errorCode) {
            // Both modes confirm the login name with the code through the same request.
            if (!verifyCode) {
                onChangeEmail(success, errorCode);
                return;
            }
            // Returning early on a finishing screen also skips dismissDialog.
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (success) {
                PrefsUtils.putBoolean(VerifyActivity.this, "is_verify", true);
                // On success, the verified flag is saved and the screen finishes with result code
                // 1004 and the verify_account extra set to true. Other errors are silent apart
                // from the dismissed spinner.
                ActivityLauncher.setResultAndFinish(VerifyActivity.this, getIntent(), "verify_account", 1004, true);
            } else if (errorCode == 601013) {
                showCodeError(true);
            }
        }

        private void onChangeEmail(boolean success, int errorCode) {
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (success) {
                ActivityLauncher.setResultAndFinish(VerifyActivity.this, getIntent(), "change_email_result", 1001, true);
            } else if (errorCode == 201922) {
                ToastHelper.getInstance().showToastResWithGravity(VerifyActivity.this, R.string.vidaa_account_exist, Gravity.CENTER);
            } else if (errorCode == 601013) {
                showCodeError(true);
            } else {
                ToastHelper.getInstance().showToastResWithGravity(VerifyActivity.this, R.string.vidaa_setup_password_failed, Gravity.CENTER);
            }
        }
    };
}
