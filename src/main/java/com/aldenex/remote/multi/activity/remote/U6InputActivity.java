/*
 * Mirrors edits made in an EditText to the connected device as key commands sent over MQTT. A
 * TextWatcher compares the text before and after each change and sends typed characters, SPACE,
 * ENTER or BACKSPACE through sendKey. Text pushed in from outside (the "input_text" intent extra
 * or code event 1016) goes through setInputText, which clears inputEnabled while it writes so that
 * the watcher's own sends become no-ops and the text is not echoed back. For 300 ms after a
 * deletion, incoming text is held in pendingText and applied later by resetDeletingTask. Code
 * event 1017 closes the screen.
 */
package com.aldenex.remote.multi.activity.remote;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.common.AppInfo;

import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.ViewUtils;

import java.util.concurrent.ScheduledExecutorService;

import app.util2.TimerUtil;
import util.coded.StringCodedValue;

public class U6InputActivity extends BaseActivity {
    EditText inputField;
    ScheduledExecutorService pendingTask;
    private LinearLayout animationLayout;
    private ImageView animatedImage;
    private Animation slideOutAnimation, slideInAnimation;
    /**
     * False only while setInputText writes the field; sendKey drops every command and
     * afterTextChanged skips the cursor move while it is false.
     */
    private boolean inputEnabled = true;
    /**
     * Snapshot taken in beforeTextChanged so afterTextChanged can compare old and new text.
     */
    private String previousText = "";
    /**
     * Stays true until 300 ms after the latest shrink of the text; while it is true, setInputText
     * parks incoming text in pendingText instead of overwriting the field mid-delete.
     */
    private boolean deleting = false;
    private final Object stateLock = new Object();
    /**
     * Holds the last text that arrived while deleting; resetDeletingTask applies it once the
     * deletion burst ends.
     */
    private String pendingText = "";

    @Override
    public void finish() {
        // Cleanup happens after super.finish(): the debug flag is reset, the bus listener is
        // removed and any hint animation still running is cancelled.
        super.finish();
        AppInfo.getInstance().setDebug(false);
        unregisterEventBus();
        if (slideInAnimation != null) {
            slideInAnimation.cancel();
        }
        if (slideOutAnimation != null) {
            slideOutAnimation.cancel();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.info("onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.info("afterTextChangeds ===" + s.toString());
            String currentText = s.toString();
            int previousLength = previousText.length() > 0 ? previousText.length() :0;
            int currentLength = currentText.length() > 0 ? currentText.length() :0;

            // Compare with the previous text and send only the keys that changed
            if (currentLength > previousLength) {
                char[] addedText = currentText.substring(previousLength, currentLength).toCharArray();
                for (char c : addedText) {
                    sendTypedChar(String.valueOf(c));
                }
            } else if (currentLength < previousLength) {
                // Each shrink cancels the previous reset and schedules a new one, so a run of
                // backspaces keeps deleting true until 300 ms after the last one; "abc" to "a"
                // sends two BACKSPACE commands.
                cancelPendingTask();
                deleting = true;
                pendingTask = TimerUtil.schedule(resetDeletingTask, 300);
                for (int i = 0; i < previousLength - currentLength; i++) {
                    sendKey("BACKSPACE");
                }
            } else if (currentLength > 0) {
                // Same length: erase back to the first changed character and retype the rest.
                int firstDiff = 0;
                // Both strings have the same length here, so charAt cannot overrun. Example: "cat"
                // to "cut" gives firstDiff 1, then two BACKSPACE commands followed by "u" and "t".
                while (firstDiff < currentLength && previousText.charAt(firstDiff) == currentText.charAt(firstDiff)) {
                    firstDiff++;
                }
                for (int i = firstDiff; i < currentLength; i++) {
                    sendKey("BACKSPACE");
                }
                for (int i = firstDiff; i < currentLength; i++) {
                    sendTypedChar(String.valueOf(currentText.charAt(i)));
                }
            }
            // The cursor is moved 50 ms later on the UI thread, after the edit settles. This is
            // skipped for changes made by setInputText, which moves the cursor itself.
            if (inputEnabled) {
                TimerUtil.schedule(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    moveCursorToEnd();
                                }
                            }
                        });
                    }
                }, 50);
            }
        }
    };

    /**
     * Runs from TimerUtil 300 ms after the last deletion. The view is only touched through
     * runOnUiThread. Because deleting is now false, setInputText writes pendingText and clears it.
     */
    Runnable resetDeletingTask = new Runnable() {
        @Override
        public void run() {
            deleting = false;
            // Apply text that arrived while deleting was in progress
            if (!TextUtils.isEmpty(pendingText)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setInputText(pendingText);
                    }
                });
            }
        }
    };

    private void setupInputViews() {
        inputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveCursorToEnd();
            }
        });
        inputField.addTextChangedListener(textWatcher);
        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Deleting in an empty field produces no text change for the watcher, so BACKSPACE
                // is sent here directly. Returning false still lets the field handle the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(inputField.getText().toString())) {
                        sendKey("BACKSPACE");
                    }
                }
                return false;
            }
        });
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action becomes ENTER; returning true consumes it.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    sendKey("ENTER");
                    return true;
                }
                return false;
            }
        });
        // The preference defaults to true and is set to false at once, so the hint shows only the
        // first time. The overlay swallows every touch while visible.
        if (PrefsUtils.getBoolean2(this, "INPUT_ANIMATIION", true)) {
            PrefsUtils.putBoolean(this, "INPUT_ANIMATIION", false);
            animationLayout.setVisibility(View.VISIBLE);
            animationLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Second half of the hint: slides from 200 dp back to 130 dp over 1 s, then hides the
            // overlay. Fill-after keeps the image at its end position.
            slideOutAnimation = new TranslateAnimation(ViewUtils.dpToPx(context, 200), ViewUtils.dpToPx(context, 130), 0f, 0f);
            slideOutAnimation.setDuration(1000L);
            slideOutAnimation.setFillEnabled(true);
            slideOutAnimation.setFillAfter(true);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // First half of the hint: slides from 50 dp to 200 dp over 2 s. When it ends, it
            // starts slideOutAnimation.
            slideInAnimation = new TranslateAnimation(ViewUtils.dpToPx(context, 50), ViewUtils.dpToPx(context, 200), 0f, 0f);
            slideInAnimation.setDuration(2000L);
            slideInAnimation.setFillEnabled(true);
            slideInAnimation.setFillAfter(true);
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animatedImage.setAnimation(slideOutAnimation);
                    slideOutAnimation.startNow();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animatedImage.setAnimation(slideInAnimation);
            slideInAnimation.startNow();
        } else {
            animationLayout.setVisibility(View.GONE);
        }
    }

    private void loadInitialText() {
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("input_text");
        if (!TextUtils.isEmpty(stringExtra)) {
            setInputText(stringExtra);
        }
    }

    private void setInputText(String str) {
        if (inputField != null) {
            // Because setText runs the TextWatcher synchronously, clearing inputEnabled first
            // turns the watcher's sends into no-ops, so text that came from outside is not sent
            // back as keys.
            inputEnabled = false;
            Logger.info("data === " + str);
            synchronized (stateLock) {
                if (!deleting) {
                    inputField.setText(str);
                    moveCursorToEnd();
                    pendingText = "";
                } else {
                    pendingText = str;
                }
            }
            inputEnabled = true;
        }
    }

    private void moveCursorToEnd() {
        if (inputField != null) {
            inputField.setSelection(inputField.getText().length());
        }
    }

    private void cancelPendingTask() {
        if (pendingTask != null) {
            TimerUtil.cancel(pendingTask);
        }
    }

    /**
     * Sends text or a special key over MQTT.
     *
     * @param cmd the text or key name to send
     */
    public void sendKey(String cmd) {
        // Empty commands are dropped, as is anything sent while setInputText is writing.
        if (!TextUtils.isEmpty(cmd) && inputEnabled) {
            SdkMqttPublishManager.getInstance().sendInputKey(cmd);
        }
    }

    /** Sends one typed character: a space as SPACE, a newline as ENTER, anything else as itself. */
    private void sendTypedChar(String keycode) {
        if (" ".equals(keycode)) {
            sendKey("SPACE");
        } else if ("0a".equalsIgnoreCase(AppUtils.toHex(keycode))) {
            sendKey("ENTER");
        } else {
            sendKey(keycode);
        }
    }


    @Override
    protected void initView() {
        // loadInitialText runs before setupInputViews attaches the TextWatcher, so the initial
        // text fills the field without sending any keys.
        registerEventBus();
        setContentView(R.layout.activity_input2);
        inputField = findViewById(R.id.input_text);
        animationLayout = findViewById(R.id.rel_animation);
        animatedImage = findViewById(R.id.iv_remote);
        loadInitialText();
        setupInputViews();
        inputField.requestFocus();
    }

    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        // Code 1016 replaces the field text with the event value; code 1017 closes the screen.
        switch (event.getCode()) {
            case 1016:
                setInputText(event.getValue());
                break;
            case 1017:
                finish();
                break;
        }
    }
}
