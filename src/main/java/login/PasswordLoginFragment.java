/*
 * Password step for an account whose email arrives through newInstance arguments. The login button
 * is enabled, and the input brightened, as soon as the password is non-empty. On tap the click is
 * reported, the password is checked with InputChecker.isValidPassword, and only a valid one goes
 * with the stored email to the host's signInWithAccount. An underlined link opens the forget
 * screen through ActivityLauncher.
 */
package login;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.personal.U6LoginActivity;
import com.aldenex.remote.multi.view.U6EditPassInputView;

import account.ActivityLauncher;
import account.InputChecker;
import account.InputValidatorBinder;
import base.BaseFragment;
import app.logreport.ReportHelper;

public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener {

    private U6EditPassInputView passwordInput;
    private Button loginButton;
    private TextView forgotLink;
    /**
     * Starts true so the button stays disabled until the input reports text.
     */
    private boolean passwordEmpty = true;
    /**
     * Filled from the "email" argument in onCreate and used as the account on login.
     */
    private String email = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    protected void initViews(View view) {
        passwordInput = view.findViewById(R.id.input_view);
        loginButton = view.findViewById(R.id.login_btn);
        forgotLink = view.findViewById(R.id.forget_link);
        forgotLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindListeners();
        // Applies the starting disabled state before any input event arrives.
        updateLoginButton();
        ((U6LoginActivity) getHostActivity()).showLoginTitle();
    }

    private void bindListeners() {
        InputValidatorBinder.bindPasswordValidator(passwordInput);
        passwordInput.setListener((notEmpty) -> onPasswordEmptyChanged(notEmpty));
        loginButton.setOnClickListener(this);
        forgotLink.setOnClickListener(this);
    }

    private void onPasswordEmptyChanged(boolean notEmpty) {
        passwordEmpty = !notEmpty;
        updateLoginButton();
    }

    private void updateLoginButton() {
        if (!passwordEmpty) {
            loginButton.setClickable(true);
            loginButton.setAlpha(1);
            passwordInput.setBrightValue(true);
        } else {
            loginButton.setClickable(false);
            loginButton.setAlpha(0.5f);
            passwordInput.setBrightValue(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                ReportHelper.sendAccountReport(v.getContext(), R.string.string_login, 0, "");
                doLogin();
                break;
            case R.id.forget_link:
                ActivityLauncher.openForget(getHostActivity(), true, false, "");
                break;
        }
    }

    private void doLogin() {
        String account = email;
        String password = passwordInput.getEdit();
        // A non-empty password is enough to enable the button, so the format check happens here,
        // and a failing password shows an orange error with no sign-in made.
        if (!InputChecker.isValidPassword(password)) {
            passwordInput.showError(true, R.color.orange, getString(R.string.input_error_password),
                    true, R.mipmap.ic_error_outline_black_24dp);
        } else {
            ((U6LoginActivity) getHostActivity()).signInWithAccount(account, password, "",
                    true, false, false,
                    "", "");
        }
    }

    public static PasswordLoginFragment newInstance(String account) {
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putString("email", account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, which would replace the empty
            // default.
            email = getArguments().getString("email");
        }
    }

}
