package com.aldenex.remote.multi.activity.personal;

import android.view.View;
import android.widget.Button;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.manager.EditInputHelper;
import com.aldenex.remote.multi.view.EditInputView;

import base.BaseFragment;

/**
 * A tab of the older sign-in screen (LoginActivity): the account's email, a second field (the
 * password or the emailed code) and a button that hands both to LoginActivity.startLogin. The
 * screen marks the email when the account is refused and the second field when the sign-in
 * refuses the password or the code.
 */
public abstract class AccountFragment extends BaseFragment implements View.OnClickListener {
    protected EditInputView emailInput;

    /** Looks up the tab's second field. */
    protected abstract void initSecondField(View view);

    /** Starts the sign-in with the tab's entries. */
    protected abstract void signIn(LoginActivity activity, String email);

    /** Shows or hides the second field's error. */
    public abstract void showVerification(boolean show);

    @Override
    protected void initViews(View view) {
        emailInput = view.findViewById(R.id.view_email);
        EditInputHelper.bindEmailCheck(emailInput);
        Button signInButton = view.findViewById(R.id.btn_sign_in);
        signInButton.setOnClickListener(this);
        initSecondField(view);
    }

    @Override
    public void onClick(View v) {
        signIn((LoginActivity) getHostActivity(), emailInput.getEdit());
    }

    /** Shows or hides the email's error: the account or its password was refused. */
    public void showPassword(boolean show) {
        EditInputHelper.showError(emailInput, show, R.string.vidaa_email_or_password_not_correct);
    }
}
