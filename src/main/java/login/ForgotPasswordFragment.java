/*
 * Email entry form whose submit button is enabled only while the typed address passes
 * InputChecker.isValidEmail. A submit reports the click, checks the address again and hands it to
 * the host U6LoginActivity through loginWithAccount. The host can prefill the address with
 * fillAccount or flag a network error through setInputInvalid.
 */
package login;

import android.view.View;
import android.widget.Button;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.personal.U6LoginActivity;
import com.aldenex.remote.multi.view.U6EditInputView;

import account.InputChecker;
import account.InputValidatorBinder;
import app.logreport.ReportHelper;

public class ForgotPasswordFragment extends LoginFormFragment implements View.OnClickListener {

    private U6EditInputView emailInput;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }


    @Override
    protected void initViews(View view) {
        emailInput = view.findViewById(R.id.account_input);
        submitButton = view.findViewById(R.id.login_btn);
        bindListeners();
        // Sets the starting button state from whatever text the input already holds, since no
        // empty-state change has arrived yet.
        updateSubmitButton();
    }

    private void bindListeners() {
        InputValidatorBinder.bindEmailValidator(emailInput);
        emailInput.setCanNotEmpty(true);
        emailInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                updateSubmitButton();
            }
        });
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                ReportHelper.sendAccountReport(v.getContext(), R.string.string_login, 0, "");
                doSubmit();
                break;
        }
    }

    private void doSubmit() {
        String email = emailInput.getEdit();
        // The address is checked again at submit time, and an invalid one shows an orange input
        // error instead of calling the host.
        if (!InputChecker.isValidEmail(email)) {
            emailInput.showError(true, R.color.orange, getString(R.string.input_error),
                    true, R.mipmap.ic_error_outline_black_24dp);
        } else {
            ((U6LoginActivity) getHostActivity()).loginWithAccount(email);
        }
    }

    private void updateSubmitButton() {
        String email = emailInput.getEdit();
        if (InputChecker.isValidEmail(email)) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.5f);
        }
    }

    @Override
    public void clearInput() {

    }

    @Override
    public void fillAccount(String account, String stateCode) {
        emailInput.setEditText(account);
    }

    @Override
    public void setInputInvalid(boolean valid) {
        // The null check covers calls made before initViews has bound the input, and the flag goes
        // straight to showError as whether to show the network-exception message.
        if (emailInput != null) {
            emailInput.showError(valid, R.color.orange, getString(R.string.network_exception),
                    true, R.mipmap.ic_error_outline_black_24dp);
        }
    }

    @Override
    public void setCodeError(boolean valid) {

    }
}
