/*
 * Six single-digit boxes and a resend label make up a phone verification input. A tap on the
 * label, or a call to requestVerificationCode, starts a 120-second countdown and sends the request
 * through AccountApi. The request uses a stored member token, a still-valid anonymous token, or a
 * fresh anonymous sign-in whose callback then sends the code. The countdown runs on a TimerUtil
 * executor and hops to the UI thread on each tick, sharing countdownSeconds and counting with
 * setCodeClickable so the label stays disabled until time runs out. Each box's watcher moves focus
 * forward or back and tells the CodeCallback about the change.
 */
package com.aldenex.remote.multi.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.payment.PinEdittext;

import app.util.Logger;
import app.util.PrefsUtils;

import java.util.concurrent.ScheduledExecutorService;

import account.AccountApi;

import app.util2.TimerUtil;

import callback.AccountCallback;
import callback.CodeCallback;

public class U6VerificationCodeView extends RelativeLayout {
    private PinEdittext pinDigit1, pinDigit2, pinDigit3, pinDigit4, pinDigit5, pinDigit6;
    private TextView codeButton;

    /**
     * Seconds still shown on the label; each tick lowers it, and it goes back to 120 when it
     * reaches zero.
     */
    private int countdownSeconds = 120;
    /**
     * True from the first tick that shows a number until the countdown ends; while it is true,
     * setCodeClickable ignores every call.
     */
    private boolean counting;
    /**
     * Holds whichever token the code was last sent with, including the member token.
     */
    private String anonymousToken = "";
    private String phoneNumber;
    private ScheduledExecutorService countdownExecutor; // 用于管理倒计时任务的线程池
    private CodeCallback callback;

    public U6VerificationCodeView(Context context) {
        super(context);
    }

    public U6VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_u6_verify_code_view, this);

        codeButton = findViewById(R.id.verify_code_text);

        codeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the number from the last requestVerificationCode call; before any such
                // call it is null.
                requestVerificationCode(phoneNumber);
            }
        });

        pinDigit1 = (PinEdittext) findViewById(R.id.pinDigit1);
        pinDigit2 = (PinEdittext) findViewById(R.id.pinDigit2);

        pinDigit3 = (PinEdittext) findViewById(R.id.pinDigit3);
        pinDigit4 = (PinEdittext) findViewById(R.id.pinDigit4);
        pinDigit5 = (PinEdittext) findViewById(R.id.pinDigit5);
        pinDigit6 = (PinEdittext) findViewById(R.id.pinDigit6);

        // Each box watches its own text with links to its neighbours; the first box has no
        // previous one and the last has no next one, so focus stops at the ends.
        pinDigit1.addTextChangedListener(new PinTextWatcher(null, pinDigit1, pinDigit2));
        pinDigit2.addTextChangedListener(new PinTextWatcher(pinDigit1, pinDigit2, pinDigit3));
        pinDigit3.addTextChangedListener(new PinTextWatcher(pinDigit2, pinDigit3, pinDigit4));
        pinDigit4.addTextChangedListener(new PinTextWatcher(pinDigit3, pinDigit4, pinDigit5));
        pinDigit5.addTextChangedListener(new PinTextWatcher(pinDigit4, pinDigit5, pinDigit6));
        pinDigit6.addTextChangedListener(new PinTextWatcher(pinDigit5, pinDigit6, null));
    }

    private void startCountdown() {
        // Cancels any earlier executor first so two tick chains never run at once.
        stopCountdown();
        // The first tick runs at once (delay 0), then one runs every 1000, and each tick takes one
        // second off the label.
        countdownExecutor = TimerUtil.schedule(countdownTask, 0, 1000);
    }

    public String getVerificationCode(){

        // Empty boxes add nothing, so the result can be shorter than six characters;
        // isCodeComplete tells whether all six are filled.
        return pinDigit1.getText().toString()+pinDigit2.getText().toString()+pinDigit3.getText().toString()+pinDigit4.getText().toString()+pinDigit5.getText().toString()+pinDigit6.getText().toString();
    }

    public void requestVerificationCode(String phone) {
        this.phoneNumber = phone;
        String memberToken = PrefsUtils.getString2(getContext(), "account_token", "");

        // The countdown starts before the request whatever its outcome, so the label is disabled
        // even when no code is sent.
        startCountdown();

        if (TextUtils.isEmpty(memberToken)) {
            String localToken = PrefsUtils.getString2(getContext(),"account_token_annoymous","");
            long tsTime = PrefsUtils.getLong2(getContext(),"account_token_annoymous_valid",0);
            // The stored expiry is in seconds and is scaled to milliseconds before it is compared
            // with the clock; an empty or expired anonymous token falls through to a new anonymous
            // sign-in.
            if (!TextUtils.isEmpty(localToken) && tsTime * 1000 > System.currentTimeMillis()) {
                anonymousToken = localToken;
                AccountApi.sendAuthCode(getContext(), anonymousToken, phoneNumber, requestCallback, false);
            } else {
                // No code is sent here; onAnonymousSignIn in requestCallback sends it once sign-in
                // succeeds.
                AccountApi.signInAnonymously(getContext(), requestCallback);
            }
        } else {
            // State 0 only refreshes the session, state 1 refreshes and then sends, state 3 sends
            // at once, and any other state sends nothing.
            switch (AccountApi.getLoginState(getContext())) {
                case 0:
                    AccountApi.refreshSession(getContext(), 11, requestCallback, false, "", "", "");
                    break;
                case 1:
                    AccountApi.refreshSession(getContext(), 15, requestCallback, false, "", "", "");
                    // 不加 break：刷新后继续发送验证码
                case 3:
                    anonymousToken = memberToken;
                    AccountApi.sendAuthCode(getContext(), anonymousToken, phoneNumber, requestCallback, false);
                    break;
            }
        }
    }

    public boolean isCodeComplete() {
        return !pinDigit1.getText().toString().isEmpty() &&
                !pinDigit2.getText().toString().isEmpty() &&
                !pinDigit3.getText().toString().isEmpty() &&
                !pinDigit4.getText().toString().isEmpty() &&
                !pinDigit5.getText().toString().isEmpty() &&
                !pinDigit6.getText().toString().isEmpty();
    }

    public void stopCountdown() {
        if (countdownExecutor != null) {
            TimerUtil.cancel(countdownExecutor);
        }
    }

    public void setCallback(CodeCallback callback) {
        this.callback = callback;
    }

    class PinTextWatcher implements TextWatcher {
        private final EditText previous, current, next;

        public PinTextWatcher(EditText previous, EditText current, EditText next) {
            this.previous = previous;
            this.current = current;
            this.next = next;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 空实现
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing a digit moves focus to the next box and clearing one moves it back; a change
            // in the last box keeps focus there.
            if (s.length() >= 1 && next != null) {
                next.requestFocus();
            } else if (s.length() == 0 && previous != null) {
                previous.requestFocus();
            }
            // Runs on every change, so setCallback must be called before the boxes can be edited.
            callback.onCodeChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 空实现
        }
    }

    AccountCallback requestCallback = new AccountCallback() {
        @Override
        public void onAnonymousSignIn(boolean success, int code) {
            Logger.debug("HttpCallBack", "onAnonymous" + success);
            if (success) {
                // The token is read back from preferences, the same key the anonymous path checks;
                // on failure nothing is sent and the countdown keeps running.
                AccountApi.sendAuthCode(getContext(), PrefsUtils.getString2(getContext(), "account_token_annoymous", ""), phoneNumber, requestCallback, false);
            }
        }

        @Override
        public void onSmsSent(boolean success, int code) {
            // Only logs the result; the CodeCallback is not told whether the SMS went out.
            super.onSmsSent(success, code);
            Logger.debug("HttpCallBack", "onCodeStatus" + success);
        }
    };

    /**
     * The tick arrives on the executor's thread, so views are touched only inside runOnUiThread;
     * the cast needs this view to sit in an Activity context.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starting from 120, the ticks show 120 down to 1, and the 121st tick, seeing
                    // 0, ends the countdown.
                    if (countdownSeconds <= 0) {
                        // counting is cleared before setCodeClickable(true) runs, because that
                        // call would otherwise be ignored.
                        counting = false;
                        countdownSeconds = 120;
                        stopCountdown();
                        setCodeClickable(true);
                        codeButton.setText(getContext().getString(R.string.resend_code) + " code");
                    } else {
                        // Called while counting is still false, so the first tick disables the
                        // label; on later ticks this call does nothing.
                        setCodeClickable(false);
                        counting = true;
                        // The post-decrement shows the current value and then lowers it for the
                        // next tick.
                        codeButton.setText(new StringBuffer().append(getContext().getString(R.string.resend_code)).append(" code (").append(countdownSeconds--).append("s)"));
                    }
                }
            });
        }
    };

    public void setCodeClickable(boolean clickable) {
        if (!counting) {
            if (codeButton != null) {
                codeButton.setClickable(clickable);
                // The disabled look is half alpha.
                codeButton.setAlpha(clickable ? 1.0f : 0.5f);
            }
        }
    }
}
