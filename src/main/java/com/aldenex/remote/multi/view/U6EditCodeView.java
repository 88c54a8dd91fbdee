/*
 * Pairs a six-digit code input, highlighted on focus, with a send-code button. The account comes
 * from an input view supplied through setEmailView or, without one, from setEmail. A click starts
 * a code request through AccountApi and a per-second countdown on the button. The token is the
 * stored account token after a login-state check, an unexpired anonymous token, or else an
 * anonymous sign-in whose callback sends the code. Unless changeEmail or mobile is set, the
 * account is queried first and checkCallback decides the next step.
 */
package com.aldenex.remote.multi.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.aldenex.remote.multi.R;

import app.util.Logger;
import app.util.PrefsUtils;
import app.util.ToastHelper;

import java.util.concurrent.ScheduledExecutorService;

import callback.AccountCallback;

import account.AccountApi;
import account.InputValidatorBinder;
import account.SmsInfoHolder;

import app.util2.TimerUtil;

public class U6EditCodeView extends RelativeLayout {
    /**
     * Null until setEmailView is called; while it is null, getHttpCode uses the email field as set
     * by setEmail.
     */
    private U6EditInputView emailInput;
    U6EditInputView codeInput;
    ScheduledExecutorService countdownTimer;
    Button sendCodeButton;

    /**
     * While true, setCodeClickable ignores every call, keeping the button disabled during the
     * countdown.
     */
    private boolean counting;
    /**
     * Seconds shown on the button; put back to 120 when they run out or when the account query
     * fails.
     */
    private int countdown = 120;
    private String email;
    private String accountValue = "";
    private boolean changeEmail = false;

    /**
     * Skips initViews, so codeInput and sendCodeButton stay null. getCode then returns "", and
     * setListener and updateCodeInput do nothing.
     */
    public U6EditCodeView(Context context) {
        super(context);
    }

    public U6EditCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.code_input_view, this);
        codeInput = (U6EditInputView) root.findViewById(R.id.edit_code);
        codeInput.setEditType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setEditLength(6);
        InputValidatorBinder.bindFocusHighlight(codeInput);
        sendCodeButton = (Button) root.findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpCode();
                // The countdown starts regardless of whether getHttpCode actually sent a request.
                startCountdown();
            }
        });
    }

    /**
     * Stops any running timer first so only one drives countdown; the first tick runs immediately.
     */
    private void startCountdown() {
        stopCountdown();
        countdownTimer = TimerUtil.schedule(countdownTask, 0L, 1000L);
    }

    /**
     * Leaves the field set, so a later call hands the same executor to TimerUtil.shutdown again.
     */
    public void stopCountdown() {
        if (countdownTimer != null) {
            TimerUtil.shutdown(countdownTimer);
        }
    }

    /**
     * Example: from 120, ticks show 120s down to 1s, one per second, and the next tick finds 0,
     * restores the label and resets to 120. counting is cleared before setCodeClickable(true) so
     * that call takes effect. In the counting branch, the disable call comes before counting =
     * true and only takes effect on the first tick.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (countdown <= 0) {
                        counting = false;
                        countdown = 120;
                        stopCountdown();
                        //空也可点击
                        setCodeClickable(true);
                        sendCodeButton.setText(R.string.send_auth_code);
                    } else {
                        setCodeClickable(false);
                        counting = true;
                        StringBuffer code = new StringBuffer(getContext().getString(R.string.send_auth_code));
                        code.append("(").append(countdown--).append("s)");
                        sendCodeButton.setText(code);
                    }

                }
            });
        }
    };

    private String token = "";
    private boolean mobile = false;

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    private void getHttpCode() {
        if (emailInput != null) {
            email = emailInput.getEdit();
        }

        if (mobile) {
            accountValue = SmsInfoHolder.getInstance().getPrefix() + email;
        } else {
            accountValue = email;
        }
        String token = PrefsUtils.getString2(getContext(), "account_token", "");
        // Records whether a stored account token existed before token may be replaced by the
        // anonymous one; it only decides the later log line.
        boolean signedIn = !TextUtils.isEmpty(token);
        if (!signedIn) {
            String anonymousToken = PrefsUtils.getString2(getContext(), "account_token_annoymous", "");
            long tokenValid = PrefsUtils.getLong2(getContext(), "account_token_annoymous_valid", 0L);
            // Validity is kept in seconds, and times 1000 it is compared with the current time in
            // milliseconds. An empty token or a passed time falls through to anonymous sign-in,
            // which returns here and sends from sendCallback.
            if (!TextUtils.isEmpty(anonymousToken) && tokenValid * 1000L > System.currentTimeMillis()) {
                //used anonymous token
                token = anonymousToken;
            } else {
                AccountApi.signInAnonymously(getContext(), sendCallback);
                return;
            }
        } else {
            // login state: 3 continues, 1 refreshes and continues, 0 only refreshes
            switch (AccountApi.getLoginState(getContext())) {
                case 3:
                    break;
                case 1:
                    AccountApi.refreshSession(getContext(), 15, sendCallback, false, "", "", "");
                    break;
                case 0:
                    AccountApi.refreshSession(getContext(), 11, sendCallback, false, "", "", "");
                    return;
                // Login states other than 3, 1 and 0 end the request with nothing sent.
                default:
                    return;
            }
        }
        // Kept for checkCallback, which sends the code once the account query answers.
        this.token = token;
        // With changeEmail or mobile set, the code is requested directly; otherwise the account is
        // checked first.
        if (changeEmail || mobile) {
            AccountApi.sendAuthCode(getContext(), token, accountValue, sendCallback, mobile);
        } else {
            getHttpCodeCheckAccount();
            if (signedIn) {
                Logger.info("U6EditCodeView", "getHttpCode");
            }
        }
    }

    private void getHttpCodeCheckAccount() {
        AccountApi.queryAccount(getContext(), accountValue, checkCallback);
    }

    /**
     * Only a successful anonymous sign-in sends the code, using the anonymous token read from
     * preferences at that point. Its other overrides only log.
     */
    AccountCallback sendCallback = new AccountCallback() {
        @Override
        public void onAnonymousSignIn(boolean anonymouse, int errorCode) {
            Logger.debug("HttpCallBack", "onAnonymous" + anonymouse);
            if (anonymouse) {
                AccountApi.sendAuthCode(getContext(), PrefsUtils.getString2(getContext(), "account_token_annoymous", ""), accountValue, sendCallback, mobile);
            }
        }

        @Override
        public void onSmsSent(boolean sent, int errorCode) {
            super.onSmsSent(sent, errorCode);
            Logger.debug("HttpCallBack", "onCodeStatus" + sent);
        }
    };

    /**
     * Codes 0 and 601011 send the code with the saved token, and code 1 shows an invalid-account
     * toast. Any other code stops the countdown, resets it to 120, restores the get-code label,
     * shows a toast and logs.
     */
    AccountCallback checkCallback = new AccountCallback() {
        @Override
        public void onQueryAccount(boolean exists, int errorCode) {
            super.onQueryAccount(exists, errorCode);
            switch (errorCode) {
                case 0:
                case 601011:
                    AccountApi.sendAuthCode(getContext(), token, accountValue, sendCallback, mobile);
                    break;
                case 1:
                    ToastHelper.getInstance().showToastResWithGravity(getContext(), R.string.account_email_invalid, Gravity.CENTER);
                    break;
                default:
                    setCodeClickable(false);
                    counting = false;
                    countdown = 120;
                    stopCountdown();
                    sendCodeButton.setText(R.string.account_get_authcode);
                    ToastHelper.getInstance().showToastResWithGravity(getContext(), R.string.account_email_reg_sns, Gravity.CENTER);
                    Logger.info("U6EditCodeView", "onCheckEmail");
                    break;
            }
        }
    };

    public void updateCodeInput(boolean error, int resId, String hint, boolean showLock, int res) {
        if (codeInput != null) {
            codeInput.showError(error, resId, hint, showLock, res);
        }
    }

    /**
     * Does nothing while counting. Otherwise it sets clickability and uses half opacity when
     * disabled.
     */
    public void setCodeClickable(boolean clickable) {
        if (counting) {return;}
        if (sendCodeButton != null) {
            sendCodeButton.setClickable(clickable);
            sendCodeButton.setAlpha(clickable ? 1 : 0.5f);
        }
    }

    public void setListener(U6EditInputView.EmptyStateListener listener) {
        if (codeInput != null) {
            codeInput.setListener(listener);
        }
    }

    public void setChangeEmail(boolean changeEmail) {
        this.changeEmail = changeEmail;
    }

    /**
     * getHttpCode replaces this with the text of the view given to setEmailView, when one is set.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getCode() {
        if (codeInput != null) {
            return codeInput.getEdit();
        }
        return "";
    }

    /**
     * Only stores the view; no empty-state listener is attached, so the button's clickability is
     * left to callers of setCodeClickable.
     */
    public void setEmailView(U6EditInputView emailView) {
        this.emailInput = emailView;
    }
}
