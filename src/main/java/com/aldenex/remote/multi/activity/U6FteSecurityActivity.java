/*
 * Shows a four-box PIN dialog for an FTE pairing step. Each box has its own text watcher that
 * moves focus forward or back. Each watcher calls sendAuthenticationIfComplete, which sends the
 * joined PIN through FteBleManager once all boxes are non-empty. Delete-key listeners step back
 * across empty boxes. EventBus messages on the main thread either close the dialog or clear the
 * boxes for another try. Every exit goes through finish, which closes the dialog and sends the
 * close-auth message.
 */
package com.aldenex.remote.multi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;

import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.ViewUtils;
import app.common.JsonUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.coded.CodedValue;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

public class U6FteSecurityActivity extends Activity {

    private ImageView closeButton;
    /**
     * The four boxes are package-private so the separate watcher classes can move focus between
     * them. "first" to "fourth" is entry order, not screen order.
     */
    EditText firstDigitBox;
    EditText secondDigitBox;
    EditText thirdDigitBox;
    EditText fourthDigitBox;
    private TextView hintView;

    /**
     * Read once at construction. It picks which layout views act as boxes one to four.
     */
    private boolean isLayoutReversed = LocaleChannels.isDomesticLocale();

    /**
     * Used after a rejected PIN. Clearing boxes fires their watchers in turn: second sets focus to
     * first, third to second, and fourth to third. The final requestFocus is what brings focus
     * back to the first box.
     */
    private void clearInputs() {
        hintView.setVisibility(View.VISIBLE);
        firstDigitBox.setText("");
        secondDigitBox.setText("");
        thirdDigitBox.setText("");
        fourthDigitBox.setText("");
        firstDigitBox.requestFocus();
    }

    private void closeScreen() {
        finish();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info("U6FteSecurityActivity", "onClick_close ===>");
                closeScreen();
            }
        });
        firstDigitBox.addTextChangedListener(new FirstDigitWatcher(this));
        secondDigitBox.addTextChangedListener(new SecondDigitWatcher(this));
        thirdDigitBox.addTextChangedListener(new ThirdDigitWatcher(this));
        fourthDigitBox.addTextChangedListener(new FourthDigitWatcher(this));
        // deleting in an empty box clears and focuses the previous one
        secondDigitBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(secondDigitBox.getText().toString())) {
                    firstDigitBox.setText("");
                    firstDigitBox.requestFocus();
                }
                return false;
            }
        });
        // Same rule one box later: DEL in an empty third box clears the second box and focuses it.
        thirdDigitBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(thirdDigitBox.getText().toString())) {
                    secondDigitBox.setText("");
                    secondDigitBox.requestFocus();
                }
                return false;
            }
        });
        // DEL in an empty fourth box clears the third box and focuses it.
        fourthDigitBox.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(fourthDigitBox.getText().toString())) {
                    thirdDigitBox.setText("");
                    thirdDigitBox.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     * Box mapping in normal order is start1, end2, end1, start2. When reversed it is start2, end1,
     * end2, start1. Listeners are bound only after all boxes are assigned, because the watchers
     * read every box.
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.tv_close_fte);
        if (isLayoutReversed) {
            firstDigitBox = (EditText) findViewById(R.id.edit_start2);
            secondDigitBox = (EditText) findViewById(R.id.edit_end1);
            thirdDigitBox = (EditText) findViewById(R.id.edit_end2);
            fourthDigitBox = (EditText) findViewById(R.id.edit_start1);
        } else {
            firstDigitBox = (EditText) findViewById(R.id.edit_start1);
            secondDigitBox = (EditText) findViewById(R.id.edit_end2);
            thirdDigitBox = (EditText) findViewById(R.id.edit_end1);
            fourthDigitBox = (EditText) findViewById(R.id.edit_start2);
        }
        hintView = (TextView) findViewById(R.id.tv_settings_message);
        // The keyboard request is queued on the box's message queue and runs 100 ms later. It is
        // not shown synchronously during onCreate.
        firstDigitBox.postDelayed(new ShowKeyboardRunnable(this), 100L);
        bindListeners();
        firstDigitBox.requestFocus();
    }

    /**
     * Codes 1064, 1092 and 1094 close the dialog. 1093 clears the boxes so the PIN can be retyped.
     * Any other integer code is ignored.
     */
    private void handleIntMessage(IntegerCodedValue value) {
        int code = value.getCode();
        if (code != 1064) {
            switch (code) {
                case 1092:
                    // fall through
                case 1094:
                    Logger.info("U6FteSecurityActivity", "onEventIntMsg ==== true");
                    finish();
                    break;
                case 1093:
                    Logger.info("U6FteSecurityActivity", "onEventIntMsg1 ===> false");
                    clearInputs();
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
    }

    private void handleStringMessage(StringCodedValue value) {
        int code = value.code;
        if (code == 1049 || code == 1050) {
            // Codes 1049 and 1050 carry a JSON FteMqttBean. The dialog closes only if its page is
            // one of the two names checked. Unparseable or page-less payloads are ignored.
            FteMqttBean mqttBean = JsonUtils.fromJson(value.getValue(), FteMqttBean.class);
            if (mqttBean != null && !TextUtils.isEmpty(mqttBean.getPage()) && (mqttBean.getPage().equals("Finish") || mqttBean.getPage().equals("NetflixGuide"))) {
                finish();
            }
        }
    }

    /**
     * EventBus throws if the same subscriber registers twice, so an existing registration is only
     * logged.
     */
    private void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            Logger.log("registerEventBus");
        } else {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called by every watcher after a box changes, so it runs up to four times during typing. It
     * only sends once all boxes are non-empty. The PIN is joined in entry order: boxes 1, 2, 3, 4
     * → "1234". The progress dialog is shown before sending and closed in finish.
     */
    final void sendAuthenticationIfComplete() {
        String digit1 = firstDigitBox.getText().toString();
        String digit2 = secondDigitBox.getText().toString();
        String digit3 = thirdDigitBox.getText().toString();
        String digit4 = fourthDigitBox.getText().toString();
        if (!TextUtils.isEmpty(digit1) && !TextUtils.isEmpty(digit2) && !TextUtils.isEmpty(digit3) && !TextUtils.isEmpty(digit4)) {
            Logger.info("U6FteSecurityActivity", "sendAuthentication: true");
            DialogHelper.showProgress(this);
            FteBleManager.getInstance(this).sendPin(digit1 + digit2 + digit3 + digit4);
        }
    }

    /**
     * Mirrors registerEventBus. Unregistering a subscriber that is not registered is only logged.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        } else {
            Logger.log("unRegisterEventBus");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN. Anything else, including the back key's UP
        // event, goes to the default handling.
        if (event.getKeyCode() != 4 || event.getAction() != 0) {
            return super.dispatchKeyEvent(event);
        }
        Logger.info("U6FteSecurityActivity", "dispatchKeyEvent ===> ");
        closeScreen();
        // Consuming the DOWN event stops the default back handling, so closing goes through
        // finish.
        return true;
    }

    /**
     * The close button, the back key and the event codes all end up here, so sendCloseAuth runs
     * and the PIN's loading dialog closes before the activity finishes.
     */
    @Override
    public void finish() {
        DialogHelper.dismissDialog();
        FteBleManager.getInstance(this).sendCloseAuth();
        super.finish();
        Logger.info("U6FteSecurityActivity", "finish ==>");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u6_fte_security);
        // Registration happens before the views exist. Events are delivered on the main thread, so
        // none can run until onCreate returns.
        registerEventBus();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog width is the screen width minus 80dp. For example, a 1080px screen at 3x
        // density gives 1080 − 240 = 840px.
        params.width = getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(this, 80.0f);
        getWindow().setAttributes(params);
        initViews();
        // When the application's activityCount is 0, the task is sent to the back rather than
        // shown in front.
        if (VidaaApplication.activityCount == 0) {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        Logger.info("U6FteSecurityActivity", "destroy ==>");
    }

    /**
     * Null events and CodedValue types other than the integer and string ones are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodedValue codedValue) {
        if (codedValue != null) {
            if (codedValue instanceof IntegerCodedValue) {
                handleIntMessage((IntegerCodedValue) codedValue);
            } else if (codedValue instanceof StringCodedValue) {
                handleStringMessage((StringCodedValue) codedValue);
            }
        }
    }

    /**
     * Gives no-op beforeTextChanged and onTextChanged, so each digit watcher implements only
     * afterTextChanged. Because it is non-static, subclasses must be built with an activity
     * instance (activity.super()).
     */
    abstract class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
