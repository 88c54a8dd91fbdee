/*
 * Collects name, email and password input for a new account, enables the register button from
 * validity flags fed by per-field listeners and the two agreement check boxes, and submits the
 * form through AccountApi. initView picks one of two layouts by the theme flag, binds the views,
 * then calls updateRegisterButton before setListeners, so the button starts dimmed. On click,
 * attemptRegister repeats the name, match and format checks itself, shows a progress dialog and
 * hands accountCallback to AccountApi. The callback dismisses the dialog and either finishes with
 * a result or shows a toast, and results coming back from the sign-in screen are forwarded to this
 * activity's caller.
 */
package com.aldenex.remote.multi.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixsavo.baselibrary.manager.ThemeManager;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.manager.EditInputHelper;
import com.aldenex.remote.multi.view.EditInputView;

import account.AccountApi;
import account.ActivityLauncher;
import account.InputChecker;
import app.logreport.ReportHelper;
import app.util.DialogHelper;
import app.util.ToastHelper;
import callback.AccountCallback;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    EditInputView firstName, lastName, email, password, rePassword;
    CheckBox teamCheckBox, privacyCheckBox;
    Button registerButton;
    TextView signInText, privacyText, teamText;
    /**
     * The flags start pessimistic (inputs invalid, boxes unchecked), so the button stays dimmed
     * until every listener has reported a good state; each flag is written only by its own field's
     * listener.
     */
    boolean emailInvalid = true, passwordInvalid = true, rePasswordInvalid = true , teamChecked = false, privacyChecked = false;

    @Override
    protected void initView() {
        // Both layouts must define every view id looked up below, because the same lookups run
        // whichever layout is chosen.
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_register_loewe);
        } else {
            setContentView(R.layout.activity_register);
        }
        firstName = findViewById(R.id.view_first_name);
        teamText = findViewById(R.id.text_team);
        privacyText = findViewById(R.id.text_privacy);
        lastName = findViewById(R.id.view_last_name);
        email = findViewById(R.id.view_email);
        email.setEditLength(64);
        password = findViewById(R.id.view_pas);
        rePassword = findViewById(R.id.view_re_pas);
        teamCheckBox = findViewById(R.id.check_team);
        privacyCheckBox = findViewById(R.id.check_privacy);
        registerButton = findViewById(R.id.btn_register);
        signInText = findViewById(R.id.text_sign_in);
        // Runs before any listener is attached, so with every flag at its initial value the button
        // starts at 0.3 alpha.
        updateRegisterButton();
        setListeners();
    }

    private void setListeners() {
        firstName.setLength(94);
        lastName.setLength(94);
        teamText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        EditInputHelper.bindEmailCheck(email);
        EditInputHelper.bindPasswordCheck(password);
        // Checks that both passwords match once the confirmation field loses focus
        rePassword.setChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // b is false when focus leaves the field, and gaining focus does nothing. A
                // mismatch shows the notice through setNotifyText(true, ...) and hides the second
                // notice line; a match only hides the first. rePasswordInvalid is not changed here
                // and comes only from the rePassword state listener.
                if (!b) {
                    if (!TextUtils.equals(rePassword.getEdit(), password.getEdit())) {
                        // The message colour follows the same theme flag that chose the layout.
                        rePassword.setNotifyText(true, !ThemeManager.getInstance().isLoewe ? R.color.custom_color_AF3333 : R.color.loewe_white, getString(R.string.vidaa_passwords_not_match), false, 0);
                        rePassword.setNotifyTextTwo(false, !ThemeManager.getInstance().isLoewe ? R.color.custom_color_AF3333 : R.color.loewe_white, getString(R.string.vidaa_passwords_not_match), false, 0);
                    } else {
                        rePassword.setNotifyText(false, !ThemeManager.getInstance().isLoewe ? R.color.custom_color_AF3333 : R.color.loewe_white, getString(R.string.vidaa_passwords_not_match), false, 0);
                    }
                }
            }
        });
        email.setListener(new EditInputView.InputStateListener() {
            @Override
            public void onValidChanged(boolean isValid) {
                // Listeners report validity, so the negation is stored to keep these flags in
                // their "invalid" sense, and every change re-evaluates the button.
                emailInvalid = !isValid;
                updateRegisterButton();
            }
        });
        password.setListener(new EditInputView.InputStateListener() {
            @Override
            public void onValidChanged(boolean isValid) {
                passwordInvalid = !isValid;
                updateRegisterButton();
            }
        });
        rePassword.setListener(new EditInputView.InputStateListener() {
            @Override
            public void onValidChanged(boolean isValid) {
                rePasswordInvalid = !isValid;
                updateRegisterButton();
            }
        });
        // Both agreement boxes must be checked, and unchecking either one dims the button again.
        teamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                teamChecked = isChecked;
                updateRegisterButton();
            }
        });
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                privacyChecked = isChecked;
                updateRegisterButton();
            }
        });
        registerButton.setOnClickListener(this);
        signInText.setOnClickListener(this);
    }

    // The register button is only enabled when all inputs are valid and both agreements are accepted
    private void updateRegisterButton() {
        // For example, a valid email and matching passwords with only the privacy box checked
        // leave teamChecked false, so the else branch dims the button to 0.3 and makes it
        // unclickable. attemptRegister repeats its own checks, so this state is not the only
        // guard.
        if (!emailInvalid && !passwordInvalid && privacyChecked && teamChecked && !rePasswordInvalid) {
            registerButton.setClickable(true);
            registerButton.setAlpha(1);
        } else {
            registerButton.setClickable(false);
            registerButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id across the four registered views; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_register:
                attemptRegister();
                break;
            case R.id.text_team:
                // The boolean passed to openPrivacy is false from the team text and true from the
                // privacy text.
                ActivityLauncher.openPrivacy(this, false);
                break;
            case R.id.text_privacy:
                ActivityLauncher.openPrivacy(this, true);
                break;
            case R.id.text_sign_in:
                ActivityLauncher.openLogin(this, "");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need request code 1005, a matching result code and a true boolean extra.
        // The same key and result code are then passed to setResultAndFinish, so this activity's
        // caller sees the outcome. Any other combination, including a null intent, leaves this
        // screen open.
        if (requestCode == 1005 && resultCode == 1005
                && data != null && data.getBooleanExtra("account_sign_in", false)) {
            ActivityLauncher.setResultAndFinish(this, getIntent(), "account_sign_in", 1005, true);
        } else if (requestCode == 1005 && resultCode == 1008
                && data != null && data.getBooleanExtra("account_reset_pass", false)) {
            ActivityLauncher.setResultAndFinish(this, getIntent(), "account_reset_pass", 1008, true);
        }
    }

    /**
     * Receives the result of the register call. Both callbacks dismiss the progress dialog opened
     * in attemptRegister, and success in either finishes with key account_register and result
     * 1006.
     */
    AccountCallback accountCallback = new AccountCallback() {
        @Override
        public void onSignInStatusMessage(boolean success, int errorCode, String email) {
            super.onSignInStatusMessage(success, errorCode, email);
            DialogHelper.dismissDialog();
            if (success) {
                ActivityLauncher.setResultAndFinish(RegisterActivity.this, getIntent(), "account_register", 1006, true);
            } else {
                ToastHelper.getInstance().showToastResWithGravity(RegisterActivity.this,R.string.vidaa_setup_password_failed, Gravity.BOTTOM);
            }
        }

        @Override
        public void onSignInStatus(boolean success, int errorCode) {
            super.onSignInStatus(success, errorCode);
            if (success) {
                // The report with value 1 is sent only here, on success; attemptRegister sends
                // value 0 when the request starts.
                ReportHelper.sendAccountReport(RegisterActivity.this, R.string.vidaa_create_account, 1,"");
                DialogHelper.dismissDialog();
                ActivityLauncher.setResultAndFinish(RegisterActivity.this, getIntent(), "account_register", 1006, true);
            } else {
                DialogHelper.dismissDialog();
                int toastMessageResId;
                // Three specific error codes each map to their own message. Any other code, and
                // every failure in onSignInStatusMessage, shows the generic failure message.
                switch (errorCode) {
                    case 201922:
                        toastMessageResId = R.string.vidaa_account_exist;
                        break;
                    case 202012:
                        toastMessageResId = R.string.vidaa_email_or_password_not_correct;
                        break;
                    case 601011:
                        toastMessageResId = R.string.vidaa_setup_password_error_delete;
                        break;
                    default:
                        toastMessageResId = R.string.vidaa_setup_password_failed;
                }
                ToastHelper.getInstance().showToastResWithGravity(RegisterActivity.this, toastMessageResId, Gravity.BOTTOM);
            }
        }
    };

    private void attemptRegister() {
        // Any space in either name, leading, trailing or inner, rejects the form with a toast
        // before the passwords are compared.
        if (firstName.getEdit().contains(" ") || lastName.getEdit().contains(" ")) {
            ToastHelper.getInstance().showToastResWithGravity(this, R.string.vidaa_error_first_name, Gravity.BOTTOM);
            return;
        }
        // TextUtils.equals compares content and counts two nulls as equal. On a mismatch the same
        // notice as the focus listener is shown and no request is made.
        boolean isPWEqual = TextUtils.equals(password.getEdit(), rePassword.getEdit());
        if (!isPWEqual) {
            rePassword.setNotifyText(true, !ThemeManager.getInstance().isLoewe ? R.color.custom_color_AF3333 : R.color.loewe_white, getString(R.string.vidaa_passwords_not_match), false, 0);
            rePassword.setNotifyTextTwo(false, !ThemeManager.getInstance().isLoewe ? R.color.custom_color_AF3333 : R.color.loewe_white, getString(R.string.vidaa_passwords_not_match), false, 0);
            return;
        } else {
            rePassword.setNotifyText(false, !ThemeManager.getInstance().isLoewe ? R.color.custom_color_AF3333 : R.color.loewe_white, getString(R.string.vidaa_passwords_not_match), false, 0);
        }
        String strEmail = email.getEdit();
        String strPassword = password.getEdit();
        // Final gate: the email and password must be non-empty and pass InputChecker, and the
        // password must be 8 to 30 characters inclusive. For example, a 7-character password fails
        // here, and the method returns without a request or a message.
        if (!TextUtils.isEmpty(strEmail) && InputChecker.isValidEmail(strEmail) &&
                !TextUtils.isEmpty(strPassword) && InputChecker.isValidPassword(strPassword) && strPassword.length() <= 30 && strPassword.length() >= 8) {
            ReportHelper.sendAccountReport(this, R.string.vidaa_create_account, 0,"");
            // The dialog stays up until accountCallback dismisses it.
            DialogHelper.showProgressMessage(this, getString(R.string.vidaa_loading));
            // The empty strings, "1" and false fill fixed positional arguments. The names are sent
            // as typed, since they already passed the space check.
            AccountApi.signInByCode(this, strEmail, "", strPassword, firstName.getEdit(), lastName.getEdit(), "1", accountCallback, false,"","");
        }
    }
}
