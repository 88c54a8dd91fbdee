/*
 * Phone-number login with an SMS code. Tapping get-code builds the full account from the SMS
 * prefix and number, picks a token (saved session, cached anonymous token or a fresh anonymous
 * sign-in) and requests a code, while a once-per-second countdown locks the button for 120
 * seconds. The two AccountCallback fields handle the replies and read the fullAccount and token
 * fields set before each request. Login is enabled only with a number, a six-digit code and, after
 * setInputInvalid, both terms checkboxes, and it passes the prefixed number and code to the host's
 * signInWithAccount.
 */
package login;

import android.app.Activity;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.personal.U6LoginActivity;
import com.aldenex.remote.multi.view.MyPrivacyView;
import com.aldenex.remote.multi.view.U6EditInputView;

import account.AccountApi;
import account.ActivityLauncher;
import account.SmsInfoHolder;
import callback.AccountCallback;
import app.logreport.ReportHelper;
import app.util2.TimerUtil;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.util.ToastHelper;

import java.util.concurrent.ScheduledExecutorService;

public class PhoneLoginFragment extends LoginFormFragment implements View.OnClickListener {

    private Button getCodeButton;
    private MyPrivacyView privacyView;
    private LinearLayout tipLayout;
    private TextView tipText;
    private U6EditInputView phoneInput;
    private U6EditInputView codeInput;
    private Button loginButton;
    private CheckBox protocolCheckBox;
    private CheckBox policyCheckBox;
    private TextView userAgreementLink;
    private TextView privacyLink;
    /**
     * Both empty flags start true and are flipped by the input listeners, and updateButtons
     * requires both to be false.
     */
    private boolean phoneEmpty = true;
    private boolean codeEmpty = true;

    /**
     * True shows the privacy view and skips the checkbox requirement, while setInputInvalid sets
     * it false, switching to the tip layout and making both boxes mandatory for login.
     */
    boolean usePrivacyView = true;
    boolean protocolChecked = false;
    boolean policyChecked = false;

    /**
     * Seconds left on the get-code lock: each tick shows it and then decrements it, and it is
     * reset to 120 when the lock ends or the account query fails.
     */
    private int countDown = 120;
    private ScheduledExecutorService executorService;
    private String phone;
    /**
     * True while the countdown runs, and setGetCodeEnabled ignores every call while it is set, so
     * typing a number cannot re-enable the button mid-count.
     */
    private boolean counting;

    /**
     * Built in requestLogin before any request and read again by both callbacks, so it must be set
     * before the first AccountApi call.
     */
    private String fullAccount = "";
    private boolean forceLogin = false;
    private boolean prefixEnabled = true;
    /**
     * Receives the replies for anonymous sign-in and code sending, and passes itself again as the
     * callback when it sends a code.
     */
    AccountCallback codeCallback = new AccountCallback() {
        @Override
        public void onAnonymousSignIn(boolean r, int errorCode) {
            Logger.debug("HttpCallBack", "onAnonymous" + r);
            // On a successful anonymous sign-in, the token is read back from prefs under the same
            // key requestLogin checks, and the code is then sent to fullAccount.
            if (r)
                AccountApi.sendAuthCode(getContext(),
                        PrefsUtils.getString2(PhoneLoginFragment.this.getContext(), "account_token_annoymous", ""),
                        fullAccount, codeCallback, prefixEnabled);
        }

        @Override
        public void onSmsSent(boolean result, int errorCode) {
            super.onSmsSent(result, errorCode);
            Logger.debug("HttpCallBack", "onCodeStatus" + result);
        }
    };
    /**
     * Set in requestLogin before verifyCode, because loginCallback reads this field when it sends
     * the code.
     */
    private String token = "";
    AccountCallback loginCallback = new AccountCallback() {
        @Override
        public void onQueryAccount(boolean success, int errorCode) {
            super.onQueryAccount(success, errorCode);
            // Codes 0 and 601011 both go on to send the code with the saved token. Code 1 only
            // shows a bad-network toast and leaves the countdown running. Any other code unlocks
            // the button and restores its label.
            switch (errorCode) {
                case 0:
                case 601011:
                    AccountApi.sendAuthCode(PhoneLoginFragment.this.getContext(), token, fullAccount, codeCallback, prefixEnabled);
                    break;
                case 1:
                    ToastHelper.getInstance().showToastResWithGravity(PhoneLoginFragment.this.getContext(), R.string.bad_network, Gravity.CENTER);
                    break;
                default:
                    // counting must be cleared before setGetCodeEnabled(true), which otherwise
                    // returns early and leaves the button locked.
                    counting = false;
                    setGetCodeEnabled(true);
                    countDown = 120;
                    stopCountdown();
                    getCodeButton.setText(R.string.account_getnum);
                    ToastHelper.getInstance().showToastResWithGravity(PhoneLoginFragment.this.getContext(), R.string.network_exception, Gravity.CENTER);
                    break;
            }

        }
    };
    /**
     * Each tick posts its view updates to the hosting activity's UI thread, where countDown and
     * counting are read and changed.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: the first tick, at once, shows 120s and leaves 119. The tick at 119
                    // s shows 1s and leaves 0. The next tick, at 120 s, clears counting, resets to
                    // 120, stops the scheduler and re-enables the button.
                    if (countDown <= 0) {
                        counting = false;
                        countDown = 120;
                        stopCountdown();
                        setGetCodeEnabled(true);
                        getCodeButton.setText(R.string.string_login_getcode);
                    } else {
                        // Disabling comes before counting is set, so the first tick still passes
                        // the guard in setGetCodeEnabled. Later ticks are dropped there, but the
                        // button is already locked.
                        setGetCodeEnabled(false);
                        counting = true;
                        getCodeButton.setText(new StringBuffer().append(getContext().getString(R.string.string_login_getcode))
                                .append("(").append(countDown--).append("s)"));
                    }
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_login;
    }

    public void stopCountdown() {
        if (executorService != null)
            TimerUtil.shutdown(executorService);
    }

    @Override
    protected void initViews(View rootView) {
        getCodeButton = rootView.findViewById(R.id.button_sendcode);
        privacyView = rootView.findViewById(R.id.privacy_view);
        tipLayout = rootView.findViewById(R.id.tip_layout);
        tipText = rootView.findViewById(R.id.tip);
        phoneInput = rootView.findViewById(R.id.account_input);
        codeInput = rootView.findViewById(R.id.code_input);
        loginButton = rootView.findViewById(R.id.login_btn);
        protocolCheckBox = rootView.findViewById(R.id.protocol_checkbox);
        policyCheckBox = rootView.findViewById(R.id.policy_checkbox);
        userAgreementLink = rootView.findViewById(R.id.user_agreement_link);
        privacyLink = rootView.findViewById(R.id.privacy_link);
        userAgreementLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindListeners();
        phoneInput.showCountryCode();
        phoneInput.setEditType(InputType.TYPE_CLASS_NUMBER);
        updateButtons();
        phoneInput.setHint(getString(R.string.input_phone));
        loginButton.setText(getString(R.string.string_login) + " / " + getString(R.string.account_createaccount));
        // The get-code button starts enabled only if the number field already holds text.
        setGetCodeEnabled(!TextUtils.isEmpty(phoneInput.getEdit()));
        // Six here matches the exact length updateButtons requires before enabling login.
        codeInput.setEditLength(6);
        codeInput.setEditType(InputType.TYPE_CLASS_NUMBER);
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        phoneInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                phoneEmpty = !notEmpty;
                // The get-code button follows the number field, but setGetCodeEnabled drops the
                // change while a countdown runs.
                setGetCodeEnabled(notEmpty);
                updateButtons();
            }
        });
        codeInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                codeEmpty = !notEmpty;
                updateButtons();
            }
        });
        loginButton.setOnClickListener(this);
        userAgreementLink.setOnClickListener(this);
        privacyLink.setOnClickListener(this);
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                protocolChecked = isChecked;
                updateButtons();
            }
        });
        policyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                policyChecked = isChecked;
                updateButtons();
            }
        });
    }

    private void updateButtons() {
        // Login needs a non-empty number and exactly six code characters, plus both boxes ticked
        // in checkbox mode, while the privacy view mode needs no ticks.
        if (!TextUtils.isEmpty(phoneInput.getEdit()) && !codeEmpty && !phoneEmpty
                && codeInput.getEdit().length() == 6 && (usePrivacyView ? true : policyChecked && protocolChecked)) {
            loginButton.setClickable(true);
            loginButton.setAlpha(1);
        } else {
            loginButton.setClickable(false);
            loginButton.setAlpha(0.5f);
        }
        if (usePrivacyView) {
            privacyView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the privacy view's space in the layout, and the tip
            // text stays visible until both boxes are ticked.
            privacyView.setVisibility(View.INVISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            if (policyChecked && protocolChecked) {
                tipText.setVisibility(View.INVISIBLE);
            } else {
                tipText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sendcode:
                // The request goes out before the countdown starts, and startCountdown stops any
                // earlier scheduler so only one drives countDown.
                requestLogin();
                startCountdown();
                break;
            case R.id.login_btn:
                // The terms warning appears only in checkbox mode when either box is unticked.
                if (!usePrivacyView && (!policyChecked || !protocolChecked)) {
                    SnackbarHelper.getInstance().showWarnSnackbar(
                            (Activity) getContext(), getContext().getResources().getString(R.string.tos_bottom));
                }
                ReportHelper.sendAccountReport(v.getContext(), R.string.phone_login, 0, "");
                doLogin();
                break;
            case R.id.user_agreement_link:
                ActivityLauncher.openPrivacy(getContext(), false);
                break;
            case R.id.privacy_link:
                ActivityLauncher.openPrivacy(getContext(), true);
                break;
        }

    }

    private void startCountdown() {
        stopCountdown();
        executorService = TimerUtil.schedule(countdownTask,
                0, 1000);
    }

    private void requestLogin() {
        if (phoneInput != null) {
            this.phone = phoneInput.getEdit();
        }
        // With the prefix on, a number 5551234 and prefix p give p5551234, and without it the raw
        // number is used.
        if (prefixEnabled) {
            fullAccount = SmsInfoHolder.getInstance().getPrefix() + phone;
        } else {
            fullAccount = phone;
        }
        String oldToken = PrefsUtils.getString2(getContext(), "account_token", "");
        // With no saved account token, an anonymous token is used instead, renewed through
        // signInAnonymously when missing or expired, and the reply continues in codeCallback.
        if (TextUtils.isEmpty(oldToken)) {
            String anonymousToken = PrefsUtils.getString2(getContext(), "account_token_annoymous", "");
            // stored validity is in seconds
            long tokenTime = PrefsUtils.getLong2(getContext(), "account_token_annoymous_valid", 0);
            // Multiplying by 1000 compares in milliseconds, so a stored 5000 counts as expired
            // from 5000000 ms on.
            if (TextUtils.isEmpty(anonymousToken) || System.currentTimeMillis() >= tokenTime * 1000) {
                AccountApi.signInAnonymously(getContext(), codeCallback);
            } else {
                token = anonymousToken;
                // With forceLogin or the prefix enabled the code is sent at once. Otherwise the
                // account is queried first and loginCallback decides.
                if (forceLogin || prefixEnabled) {
                    AccountApi.sendAuthCode(getContext(), token, fullAccount, codeCallback, prefixEnabled);
                } else {
                    verifyCode();
                }
            }
            return;
        }
        // With a saved token the login state decides. State 0 only refreshes the session with 11.
        // State 1 refreshes with 15 and then also sends or verifies with the saved token. State 3
        // goes straight to sending or verifying. Other states do nothing.
        switch (AccountApi.getLoginState(getContext())) {
            case 0:
                AccountApi.refreshSession(getContext(), 11, codeCallback, false, "", "", "");
                break;
            case 1:
                AccountApi.refreshSession(getContext(), 15, codeCallback, false, "", "", "");
                // falls through to continue with the saved token
            case 3:
                token = oldToken;
                if (forceLogin || prefixEnabled) {
                    AccountApi.sendAuthCode(getContext(), token, fullAccount, codeCallback, prefixEnabled);
                } else {
                    verifyCode();
                }
                break;
        }
    }

    private void verifyCode() {
        // The reply lands in loginCallback.onQueryAccount, which either sends the code or unlocks
        // the button.
        AccountApi.queryAccount(getContext(), fullAccount, this.loginCallback);
    }


    private void doLogin() {
        String account = phoneInput.getMobileProfix() + phoneInput.getEdit();
        String code = codeInput.getEdit();
        if (TextUtils.isEmpty(phoneInput.getEdit())) {
            phoneInput.showError(true, R.color.orange, getString(R.string.input_error),
                    false, R.mipmap.ic_error_tip);
        } else {
            // A non-empty number clears earlier errors on both inputs before the host is called,
            // and the host gets the privacy mode inverted plus the SmsInfoHolder prefix and state
            // code.
            phoneInput.showError(false, R.color.orange, getString(R.string.input_error),
                    false, R.mipmap.ic_error_tip);
            codeInput.showError(false, R.color.orange, getString(R.string.input_error),
                    false, R.mipmap.ic_error_tip);
            ((U6LoginActivity) getHostActivity()).signInWithAccount(account, "", code,
                    false, !usePrivacyView, true,
                    SmsInfoHolder.getInstance().getPrefix(), SmsInfoHolder.getInstance().getStateCode());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the scheduler so ticks end once the views they update are destroyed.
        stopCountdown();
    }

    @Override
    public void clearInput() {
        phoneInput.setEditText("");
    }

    @Override
    public void fillAccount(String account, String stateCode) {

    }

    @Override
    public void setInputInvalid(boolean valid) {
        // The flag is ignored, and any call switches the form to checkbox mode for good and shows
        // the terms snackbar.
        usePrivacyView = false;
        SnackbarHelper.getInstance().showWarnSnackbar((Activity) getContext(),
                getContext().getResources().getString(R.string.tos_bottom));
        updateButtons();
    }

    @Override
    public void setCodeError(boolean show) {
        if (codeInput != null)
            codeInput.showError(show, R.color.orange, getString(R.string.input_error_account),
                    true, R.mipmap.ic_error_outline_black_24dp);
    }

    public void setGetCodeEnabled(boolean enabled) {
        // Returns unchanged while a countdown runs, so only the countdown itself, after clearing
        // counting, can unlock the button.
        if (counting)
            return;
        if (getCodeButton != null) {
            getCodeButton.setClickable(enabled);
            getCodeButton.setAlpha(enabled ? 1 : 0.5f);
        }
    }
}
