/*
 * Supplies the code variant of the AccountFragment sign-in form: the layout, an EditCodeView tied
 * to the email field, a login call that sends the entered code, and the wrong-code error drawn on
 * that view.
 */
package com.aldenex.remote.multi.activity.personal;

import android.view.View;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.manager.EditInputHelper;
import com.aldenex.remote.multi.view.EditCodeView;

/**
 * The older sign-in screen's code tab: the email and a code that EditCodeView has sent to it.
 */
public class VerificationCodeFragment extends AccountFragment {
    private EditCodeView codeView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_code;
    }

    @Override
    protected void initSecondField(View view) {
        codeView = view.findViewById(R.id.view_code);
        // Hands the inherited emailInput to the code view so it can read the email; this needs
        // emailInput to be set before initSecondField runs.
        codeView.setEmailView(emailInput);
    }

    @Override
    protected void signIn(LoginActivity activity, String email) {
        // Sends the code with an empty password and true, the reverse of the password tab's call.
        activity.startLogin(email, codeView.getCode(), "", true);
    }

    @Override
    public void showVerification(boolean show) {
        codeView.setNotifyText(show, EditInputHelper.errorColor(), getString(R.string.vidaa_code_error), true, EditInputHelper.errorIcon());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the code view's countdown once the fragment's view is torn down, so it does not
        // keep running without it.
        codeView.stopCountdown();
    }
}
