/*
 * Supplies the password variant of the AccountFragment sign-in form: its layout, a password field
 * with input checking, a login call that sends the password, and the wrong-email-or-password
 * error.
 */
package com.aldenex.remote.multi.activity.personal;

import android.view.View;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.manager.EditInputHelper;
import com.aldenex.remote.multi.view.EditInputView;

/**
 * The older sign-in screen's password tab: the email and the account's password.
 */
public class PasswordFragment extends AccountFragment {
    private EditInputView passwordInput;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_password;
    }

    @Override
    protected void initSecondField(View view) {
        // Set when the view is built; signIn and showVerification read this field, so they need
        // initSecondField to have run first.
        passwordInput = view.findViewById(R.id.view_pas);
        EditInputHelper.bindPasswordCheck(passwordInput);
    }

    @Override
    protected void signIn(LoginActivity activity, String email) {
        // Sends an empty code and false, which marks this as the password path; the code tab sends
        // the code, an empty password and true.
        activity.startLogin(email, "", passwordInput.getEdit(), false);
    }

    @Override
    public void showVerification(boolean show) {
        // With show true the field shows the wrong-email-or-password text; false clears it.
        EditInputHelper.showError(passwordInput, show, R.string.vidaa_email_or_password_not_correct);
    }
}
