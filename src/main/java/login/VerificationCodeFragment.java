/*
 * Entry screen for a code sent to the email passed through newInstance. initViews asks the code
 * view to request a code for that email. It then keeps submit enabled only while the code view
 * reports a complete code. A submit reports the click and signs in through the host with the email
 * and the entered code.
 */
package login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.personal.U6LoginActivity;
import com.aldenex.remote.multi.view.U6VerificationCodeView;

import base.BaseFragment;
import app.logreport.ReportHelper;

public class VerificationCodeFragment extends BaseFragment implements View.OnClickListener {

    private Button submitButton;
    private U6VerificationCodeView codeInput;
    private String email = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification_code;
    }

    @Override
    protected void initViews(View view) {
        submitButton = view.findViewById(R.id.login_btn);
        codeInput = view.findViewById(R.id.input_view);
        // Requests a code for the email read from the arguments in onCreate.
        codeInput.requestVerificationCode(email);
        bindListeners();
        // Sets the starting state directly, since the change callback is attached only afterwards.
        updateSubmitButton();
        ((U6LoginActivity) getHostActivity()).showAccountTitle();
        codeInput.setCallback(() -> onCodeChanged());
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    private void onCodeChanged() {
        updateSubmitButton();
    }

    private void updateSubmitButton() {
        if (codeInput.isCodeComplete()) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                ReportHelper.sendAccountReport(v.getContext(), R.string.string_login, 0, "");
                doVerify();
                break;
        }
    }

    /**
     * Passes null as the password, where the phone form passes an empty string, and the code view
     * supplies the entered code.
     */
    private void doVerify() {
        ((U6LoginActivity) getHostActivity()).signInWithAccount(email, null, codeInput.getVerificationCode(),
                false, true, false,
                "", "");
    }

    public static VerificationCodeFragment newInstance(String account) {
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        Bundle args = new Bundle();
        // Must use the same "email" key that onCreate reads.
        args.putString("email", account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString("email");
        }
    }
}
