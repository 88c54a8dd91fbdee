/*
 * Pairs a numeric code input with a send button that requests a verification code and then counts
 * down 120 seconds before it can be pressed again. A click first runs getHttpCode, which picks a
 * token and then, directly or through accountListener and codeListener, either sends the code or
 * queries the account first. Straight after getHttpCode, the click schedules countdownTask once
 * per second. countdownTask moves to the UI thread, writes the remaining seconds into the button
 * label, and at zero restores the resend label and makes the button clickable again. counting
 * blocks setCodeClickable for as long as a countdown runs.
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

import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util2.TimerUtil;
import app.util.PrefsUtils;
import app.util.ToastHelper;
import com.aldenex.remote.multi.R;

import account.AccountApi;
import callback.AccountCallback;

import java.util.concurrent.ScheduledExecutorService;

public class EditCodeView extends RelativeLayout {

    EditInputView codeInput;
    Button codeButton;

    ScheduledExecutorService countdownTimer;
    private boolean counting;
    /**
     * Seconds left in the lock; it is reset to 120 when a countdown finishes or when the account
     * query fails.
     */
    private int countdown = 120;

    private EditInputView emailInput;
    private boolean changeEmail = false;

    /**
     * The first tick shows "(120s)" and leaves 119. Ticks for 120 down to 1 make 120 labels, and
     * the 121st tick sees 0 and finishes.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (countdown <= 0) {
                        // counting is cleared before setCodeClickable(true) so that the re-enable
                        // is not blocked.
                        counting = false;
                        countdown = 120;
                        stopCountdown();
                        setCodeClickable(true);
                        codeButton.setText(R.string.vidaa_resend);
                    } else {
                        // setCodeClickable runs before counting is set, so the first tick can
                        // disable the button; on later ticks counting is true and the call does
                        // nothing.
                        setCodeClickable(false);
                        counting = true;
                        codeButton.setText(new StringBuffer().append(getContext().getString(R.string.vidaa_resend)).append("(").append(countdown--).append("s)"));
                    }
                }
            });
        }
    };

    private String email;

    public EditCodeView(Context context) {
        // This constructor does not call initViews, so codeInput and codeButton stay null and the
        // null-guarded methods do nothing.
        super(context);
    }

    public EditCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * When true, getHttpCode and the sign-in callback send the code directly and skip the account
     * query.
     */
    public void setChangeEmail(boolean changeEmail) {
        this.changeEmail = changeEmail;
    }

    /**
     * Once set, each click reads the email from this input, replacing any value given to setEmail.
     */
    public void setEmailView(EditInputView emailInput) {
        this.emailInput = emailInput;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setListener(EditInputView.InputStateListener listener) {
        if (codeInput != null) {
            codeInput.setListener(listener);
        }
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(ThemeManager.getInstance().isLoewe ? R.layout.view_code_loewe : R.layout.view_code, this);
        codeInput = contentView.findViewById(R.id.view_edit_code);
        codeInput.setEditType(InputType.TYPE_CLASS_NUMBER);
        // Limits the field to six characters through a length filter on a numeric input.
        codeInput.setLength(6);
        codeButton = contentView.findViewById(R.id.btn_code);
        codeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttpCode();
                // The countdown starts straight after the request is issued, whatever the
                // request's result turns out to be.
                startCountdown();
            }
        });
    }

    public void setNotifyText(boolean show, int color, String notifyString, boolean showIcon, int defaultSize) {
        if (codeInput != null) {
            codeInput.setNotifyText(show, color, notifyString, showIcon, defaultSize);
        }
    }

    public void setCodeClickable(boolean clickable) {
        // Calls made during a countdown are ignored, so no caller can re-enable the button early.
        if (counting) {
            return;
        }
        if (codeButton != null) {
            codeButton.setClickable(clickable);
            codeButton.setAlpha(clickable ? 1.0f : 0.3f);
        }
    }

    private void startCountdown() {
        // Cancels any earlier schedule first, so two tasks never decrement countdown at once.
        stopCountdown();
        countdownTimer = TimerUtil.schedule(countdownTask, 0, 1000);
    }

    public void stopCountdown() {
        if (countdownTimer != null) {
            TimerUtil.cancel(countdownTimer);
        }
    }

    public String getCode() {
        if (codeInput != null) {
            return codeInput.getEdit();
        }
        return "";
    }

    /**
     * Prefers the account token. If there is none, it uses the saved anonymous token unless it is
     * missing or expired; the expiry is stored in seconds, so 100 means 100000 ms. Otherwise it
     * fetches a new anonymous token and continues in onAnonymousSignIn.
     */
    private void getHttpCode() {
        if (emailInput != null) {
            email = emailInput.getEdit();
        }

        String vidaaToken = PrefsUtils.getString2(getContext(), "account_token", "");
        if (TextUtils.isEmpty(vidaaToken)) {
            String savedAnonymousToken = PrefsUtils.getString2(getContext(), "account_token_annoymous", "");
            long validTime = PrefsUtils.getLong2(getContext(), "account_token_annoymous_valid", 0);
            if (TextUtils.isEmpty(savedAnonymousToken) || validTime * 1000 <= System.currentTimeMillis()) {
                AccountApi.signInAnonymously(getContext(), accountListener);
                return;
            }
            anonymousToken = savedAnonymousToken;
            if (changeEmail) {
                AccountApi.sendAuthCode(getContext(), anonymousToken, email, accountListener, false);
            } else {
                getHttpCodeCheckAccount();
            }
        } else {
            int loginType = AccountApi.getLoginState(getContext());
            // Login type 3 goes straight on with the saved token; type 1 requests a code first and then goes on too
            if (loginType != 3) {
                // Type 0 only refreshes the session and returns with nothing sent, and a type
                // other than 0, 1 or 3 also sends nothing.
                switch (loginType) {
                    case 0:
                        AccountApi.refreshSession(getContext(), 11, accountListener, false, "", "", "");
                        return;

                    case 1:
                        AccountApi.refreshSession(getContext(), 15, accountListener, false, "", "", "");
                        break;

                    default:
                        return;
                }
            }
            // The account token is stored in anonymousToken, because sendAuthCode here and in
            // codeListener reads that field.
            anonymousToken = vidaaToken;
            if (changeEmail) {
                AccountApi.sendAuthCode(getContext(), anonymousToken, email, accountListener, false);
            } else {
                getHttpCodeCheckAccount();
            }
        }
    }

    AccountCallback accountListener = new AccountCallback() {
        @Override
        public void onSmsSent(boolean success, int code) {
            super.onSmsSent(success, code);
        }

        @Override
        public void onAnonymousSignIn(boolean success, int code) {
            if (success) {
                String token = PrefsUtils.getString2(getContext(), "account_token_annoymous", "");
                anonymousToken = token;
                if (changeEmail) {
                    AccountApi.sendAuthCode(getContext(), token, email, accountListener, false);
                } else {
                    getHttpCodeCheckAccount();
                }
            }
        }
    };

    private void getHttpCodeCheckAccount() {
        // The result of the query arrives in codeListener.onQueryAccount.
        AccountApi.queryAccount(getContext(), email, codeListener);
    }

    /**
     * Holds whichever token getHttpCode or the anonymous sign-in picked last; codeListener sends
     * with it.
     */
    private String anonymousToken = "";
    AccountCallback codeListener = new AccountCallback() {
        @Override
        public void onQueryAccount(boolean success, int code) {
            super.onQueryAccount(success, code);
            // Results 0 and 601011 both send the code and result 1 shows a network toast. Any
            // other result stops the countdown, puts the label back to send and reports that the
            // account does not exist.
            switch (code) {
                case 0:
                case 601011:
                    AccountApi.sendAuthCode(getContext(), anonymousToken, email, accountListener, false);
                    break;

                case 1:
                    ToastHelper.getInstance().showToastResWithGravity(getContext(), R.string.vidaa_network_disconnect, Gravity.CENTER);
                    break;

                default:
                    setCodeClickable(false);
                    counting = false;
                    countdown = 120;
                    stopCountdown();
                    codeButton.setText(R.string.vidaa_send);
                    ToastHelper.getInstance().showToastResWithGravity(getContext(), R.string.vidaa_account_not_exist, Gravity.CENTER);
                    break;
            }
        }
    };
}
