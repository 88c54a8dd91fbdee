/*
 * Runs one account verification screen in five modes, chosen by the intent extras verify_code,
 * verify_for_email and verify_add_info: verify the saved account email, change the email, add an
 * email with a password, add a phone, or change the phone. initView reads those flags once, then
 * sets the layout, titles and button text for the mode, wires the listeners and the submit click,
 * and registers for EventBus. Every text change in the three inputs ends in updateSubmitState,
 * which gates the submit button. Submitting shows a progress dialog and calls an AccountApi method
 * with verifyCallback. Its handlers dismiss that dialog and then finish with a result, show a
 * toast, reset the code input or open the exit dialog.
 */
package com.aldenex.remote.multi.activity.personal;

import android.content.DialogInterface;
import android.text.TextUtils;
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

import account.AccountApi;
import account.ActivityLauncher;
import account.InputChecker;
import account.InputValidatorBinder;
import account.SmsInfoHolder;
import callback.AccountCallback;
import util.coded.IntegerCodedValue;
import app.dialog.TwoButtonDialog2;
import org.greenrobot.eventbus.EventBus;
import app.util.DialogHelper;
import app.util.PrefsUtils;
import app.util.ToastHelper;

public class U6VerifyActivity extends BaseActivity {
    private Button submitButton;
    private TextView tipText;
    private CustomTitleView titleView;

    private U6EditInputView emailInput;
    private U6EditPassInputView passwordInput;
    private U6EditCodeView codeView;
    private TwoButtonDialog2 exitDialog;

    /**
     * These defaults match the intent defaults read in initView, so a bare intent gives the
     * verify-account mode (verifyForEmail true, verifyCode true, addInfo false).
     */
    private boolean addInfo = false;
    private boolean verifyForEmail = true;
    private boolean verifyCode = true;

    /**
     * Must run after initView has found the views and read the mode flags, because the listeners
     * branch on those flags each time they fire.
     */
    private void initListeners() {
        if (verifyForEmail)
            InputValidatorBinder.bindEmailValidator(emailInput);
        InputValidatorBinder.bindPasswordValidator(passwordInput);

        emailInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                // In the verify flow the code button is always clickable. In the other email flows
                // it follows isValidEmail of the typed text. In phone flows it follows the notEmpty
                // value the listener reports.
                if (verifyForEmail) {
                    if (!addInfo) {
                        if (verifyCode)
                            codeView.setCodeClickable(true);
                        else
                            codeView.setCodeClickable(InputChecker.isValidEmail(emailInput.getEdit()));
                    } else
                        codeView.setCodeClickable(InputChecker.isValidEmail(emailInput.getEdit()));
                } else
                    codeView.setCodeClickable(notEmpty);
                // Whatever changed in the email field, the submit gate is checked again so the
                // button never lags the input.
                updateSubmitState();
            }
        });
        codeView.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                updateSubmitState();
            }
        });
        InputValidatorBinder.bindPasswordValidator(passwordInput);
        passwordInput.setListener(new U6EditPassInputView.PassStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                updateSubmitState();
            }
        });
    }

    /**
     * Email-and-password mode needs a valid email, a code of exactly six characters and a valid
     * password, so code "12345" keeps it off and "123456" turns it on. Change-email mode needs a
     * valid email and a six-character code. The verify mode and both phone modes fall to the last
     * branch and are always enabled.
     */
    private void updateSubmitState() {
        String code = codeView.getCode();
        if (verifyForEmail && addInfo)
            setSubmitEnabled(InputChecker.isValidEmail(emailInput.getEdit())
                    && !TextUtils.isEmpty(code) && code.length() == 6
                    && InputChecker.isValidPassword(passwordInput.getEdit()));
        else if (verifyForEmail && !addInfo && !verifyCode)
            setSubmitEnabled(InputChecker.isValidEmail(emailInput.getEdit())
                    && !TextUtils.isEmpty(code) &&  code.length() == 6);
        else
            setSubmitEnabled(true);
    }

    /**
     * A disabled button ignores taps through setClickable(false) and is shown at half opacity
     * rather than greyed by setEnabled.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitButton.setClickable(enabled);
        submitButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * An already visible dialog is left as it is, which keeps repeated calls from stacking
     * dialogs; otherwise a new dialog is built each time. Its body is the verification text
     * formatted with the saved account_email.
     */
    private void showExitDialog() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                return;
            }
        }
        String email = PrefsUtils.getString2(U6VerifyActivity.this, "account_email", "");
        exitDialog = new TwoButtonDialog2(context);
        String mBodyDef = String.format(getString(R.string.str_verification_dialog_body), email);

        exitDialog.setData(getResources().getString(R.string.str_verification_dialog_title), mBodyDef,
                getResources().getString(R.string.str_yes), "");
        exitDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive button and the back key both post code 12005 and close the screen,
                // so the two exits behave the same.
                EventBus.getDefault().post(new IntegerCodedValue(12005));
                finish();
            }
        });
        // Outside touches and cancel are both turned off, so the back-key listener below is the
        // dialog's only path back besides its positive button.
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    EventBus.getDefault().post(new IntegerCodedValue(12005));
                    finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    /**
     * Resets the code input to the send label, colour and icon with the given flag. It is called
     * with false before each request and with true when a result carries code 601013. It does
     * nothing while codeView is still null.
     */
    private void setCodeLoading(boolean isLoading) {
        if (codeView != null)
            codeView.updateCodeInput(isLoading, R.color.icon_save_blue, getString(R.string.str_send), false, R.mipmap.mes_code);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is caught on ACTION_DOWN before any view sees it. Returning true consumes the key,
        // so the default back handling does not run as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Code 12005 is posted only in verify mode, which matches what the exit dialog posts
            // there.
            if (verifyCode)
                EventBus.getDefault().post(new IntegerCodedValue(12005));
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A dialog still showing when the window goes away would be leaked, so it is dismissed here
     * along with the EventBus unregistration.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
        if (exitDialog != null && exitDialog.isShowing())
            exitDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown keeps the code view's timer from running on after the screen is
        // gone.
        super.onDestroy();
        unregisterEventBus();
        if (codeView != null) {
            codeView.stopCountdown();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.u6_activity_verification);
        submitButton = findViewById(R.id.bt_save);
        tipText = findViewById(R.id.id_tip);
        emailInput = findViewById(R.id.id_email);
        titleView = findViewById(R.id.id_title);
        codeView = findViewById(R.id.id_u6_edit_code);
        passwordInput = findViewById(R.id.id_u6_edit_password);

        // The flags are read before any view set-up or listener wiring, because both depend on
        // them.
        verifyCode = getIntent().getBooleanExtra("verify_code", true);
        verifyForEmail = getIntent().getBooleanExtra("verify_for_email", true);
        addInfo = getIntent().getBooleanExtra("verify_add_info", false);
        emailInput.setCanNotEmpty(true);
        if (verifyForEmail) {
            if (!addInfo) {
                if (verifyCode) {
                    String email = PrefsUtils.getString2(U6VerifyActivity.this, "account_email", "");
                    tipText.setVisibility(View.GONE);
                    emailInput.setEditText(email);
                    emailInput.setVisibility(View.VISIBLE);
                    titleView.setContentTitle(getString(R.string.str_delete_acc_title));
                    submitButton.setText(R.string.str_verification);
                    codeView.setEmail(email);
                    codeView.setCodeClickable(true);
                    // In verify mode the code field is hidden, because submit only asks for the
                    // account state here and sends no code.
                    codeView.setVisibility(View.GONE);
                } else {
                    emailInput.setEditLength(64);
                    codeView.setChangeEmail(true);
                    tipText.setVisibility(View.GONE);
                    codeView.setEmailView(emailInput);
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
                codeView.setEmailView(emailInput);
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
                codeView.setEmailView(emailInput);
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
                codeView.setEmailView(emailInput);
                codeView.setMobile(true);
                submitButton.setText(R.string.str_save);
                titleView.setContentTitle(getString(R.string.str_change_phone_title));
                codeView.setCodeClickable(false);
            }
        }

        // This check ignores the other two flags, so any mode opened with verify_code true gets a
        // locked, greyed field. It cannot take keyboard focus and can only be set from code.
        if (verifyCode) {
            emailInput.getEditView().setFocusable(false);
            emailInput.getEditView().setFocusableInTouchMode(false);
            emailInput.getEditView().setTextColor(getResources().getColor(R.color.u6_black_50));
            emailInput.setDisabledBackground();
        }

        // Listeners are wired only after every mode-specific setter above has run, so their
        // callbacks see the final configuration.
        initListeners();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code input is reset before each request, so a result with code 601013 can
                // switch it back on.
                setCodeLoading(false);
                DialogHelper.showProgressMessage(U6VerifyActivity.this, getString(R.string.str_verifying));
                if (verifyForEmail) {
                    if (!addInfo) {
                        if (verifyCode)
                            AccountApi.queryAccountState(U6VerifyActivity.this.context, verifyCallback);
                        else
                            AccountApi.registerAccount(U6VerifyActivity.this, codeView.getCode(),
                                    emailInput.getEdit(), verifyCallback, !verifyForEmail, "", "", "");
                    } else {
                        // Only the email-and-password mode sends a password; the other
                        // registerAccount calls pass empty strings for the last three arguments.
                        AccountApi.registerAccount(U6VerifyActivity.this, codeView.getCode(),
                                emailInput.getEdit(), verifyCallback, !verifyForEmail, "", "", passwordInput.getEdit());
                    }
                } else {
                    if (addInfo) {
                        // A phone number is sent as prefix plus typed digits, so prefix "+44" with
                        // "7000" becomes "+447000". The prefix and the state code from
                        // SmsInfoHolder also go as separate arguments. The add and change phone
                        // branches send identical arguments.
                        AccountApi.registerAccount(U6VerifyActivity.this, codeView.getCode(),
                                emailInput.getMobileProfix() + emailInput.getEdit(), verifyCallback, !verifyForEmail,
                                emailInput.getMobileProfix(), SmsInfoHolder.getInstance().getStateCode(), "");
                    } else {
                        AccountApi.registerAccount(U6VerifyActivity.this, codeView.getCode(),
                                emailInput.getMobileProfix() + emailInput.getEdit(), verifyCallback, !verifyForEmail,
                                emailInput.getMobileProfix(), SmsInfoHolder.getInstance().getStateCode(), "");
                    }
                }
            }
        });
        // This runs after setOnClickListener because Android marks a view clickable when a click
        // listener is set, and that would undo the gate's initial state.
        updateSubmitState();
        registerEventBus();
    }

    /**
     * One callback serves every request from this screen. Each handler returns at once if the
     * activity is already finishing, so no dialog or toast appears on a closing screen.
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
                // On success the screen finishes with result key change_email_result and request
                // value 1001.
                ActivityLauncher.setResultAndFinish(U6VerifyActivity.this, getIntent(),
                        "change_email_result", 1001, true);
            } else {
                // Code 201922 shows the email-exists toast, 601013 resets the code input with no
                // toast, and any other failure shows the generic verify error.
                if (resultCode == 201922) {
                    ToastHelper.getInstance().showToastResWithGravity(U6VerifyActivity.this, R.string.toast_email_exists, Gravity.CENTER);
                } else if (resultCode == 601013) {
                    setCodeLoading(true);
                } else {
                    ToastHelper.getInstance().showToastResWithGravity(U6VerifyActivity.this, R.string.verify_err, Gravity.CENTER);
                }
            }
        }

        @Override
        public void onDeleteAccount(boolean isSuccessValue, int resultCode) {
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            if (isSuccessValue) {
                PrefsUtils.putBoolean(U6VerifyActivity.this, "is_verify", true);
                ActivityLauncher.setResultAndFinish(U6VerifyActivity.this, getIntent(),
                        "verify_account", 1004, true);
            } else {
                if (resultCode == 601013) {
                    setCodeLoading(true);
                }
            }
        }

        @Override
        public void onAccountState(boolean isSuccessValue, int resultCode) {
            super.onAccountState(isSuccessValue, resultCode);
            if (isFinishing()) {
                return;
            }
            DialogHelper.dismissDialog();
            // If the state query succeeds, the exit dialog opens. If it fails, code 12004 is
            // posted and the screen closes at once.
            if (isSuccessValue) {
                showExitDialog();
            } else {
                EventBus.getDefault().post(new IntegerCodedValue(12004));
                finish();
            }
        }
    };

    @Override
    public void onTypeEvent(IntegerCodedValue v) {
        // Code 12006 closes the screen and 1035 refreshes the country code; other codes are
        // ignored.
        switch (v.getCode()) {
            case 12006:
                finish();
                break;
            case 1035:
                emailInput.refreshCountryCode();
                break;
        }
    }
}
