/*
 * Shows a dialog window, sized to the screen width less 80 dp, in which the user types a four-part
 * code one character per box, and sends the joined code through SdkMqttPublishManager once every
 * box holds text. Text watchers move focus forward as each box gets its character and back as a
 * box empties, while key listeners on boxes 2 to 4 clear and refocus the previous box when delete
 * is pressed in an empty box. Results arrive as IntegerCodedValue events on the default EventBus:
 * 1027 clears the boxes and shows the error, 1028 marks success and finishes, 1026 and 1029 close.
 * The close button and back key cancel instead, forgetting and deleting the pending device before
 * finishing. finish and onDestroy each push a close-authentication, so one dialog can send several
 * of them.
 */
package com.aldenex.remote.multi.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import account.TvStateManager;

import app.devicesearch.DeviceSearchManager;
import app.repository.LocalDataStore;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.coded.CodedValue;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

/**
 * The type U6 security activity.
 */
public class U6SecurityActivity extends Activity {
    /**
     * The Close button.
     */
    private ImageView closeButton;
    /**
     * The Code box 1.
     */
    EditText codeBox1, /**
     * The Code box 2.
     */
    codeBox2, /**
     * The Code box 3.
     */
    codeBox3, /**
     * The Code box 4.
     */
    codeBox4;
    /**
     * The Error text.
     */
    private TextView errorText;

    /**
     * Read once at construction; when true codeBox1..4 are layout boxes 1..4 in order, otherwise
     * the mapping is reversed.
     */
    private boolean reversedLayout = LocaleChannels.isDomesticLocale();

    /**
     * Set only by event 1028, before finish; onDestroy reads it to push close-authentication with
     * false after success and true otherwise.
     */
    boolean authSucceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_6_security_layout);
        registerEventBus();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is narrowed by 80 dp; for example, if 80 dp is 240 px on a 1080 px wide
        // screen, the dialog is 840 px wide.
        lp.width = getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(U6SecurityActivity.this, 80.0F);
        getWindow().setAttributes(lp);
        initViews();
        // Cleared again in both finish and onDestroy, so the flag is reset on every exit path.
        TvStateManager.getInstance().setKeyboardVisible(true);
        // With no counted activities in front, the task is moved to the back, so the dialog opens
        // without being brought forward.
        if(VidaaApplication.activityCount == 0) {
            moveTaskToBack(true);
        }
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close_button);
        if (reversedLayout) {
            codeBox1 = (EditText) findViewById(R.id.code_box_1);
            codeBox2 = (EditText) findViewById(R.id.code_box_2);
            codeBox3 = (EditText) findViewById(R.id.code_box_3);
            codeBox4 = (EditText) findViewById(R.id.code_box_4);
        } else {
            // Reversed mapping: codeBox1, which gets first focus and supplies the first character
            // of the code, is the layout's code_box_4.
            codeBox1 = (EditText) findViewById(R.id.code_box_4);
            codeBox2 = (EditText) findViewById(R.id.code_box_3);
            codeBox3 = (EditText) findViewById(R.id.code_box_2);
            codeBox4 = (EditText) findViewById(R.id.code_box_1);
        }
        errorText = (TextView) findViewById(R.id.error_text);
        // Runs 100 ms later on the box's message queue, after the requestFocus below has already
        // given codeBox1 focus.
        codeBox1.postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) codeBox1.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).showSoftInput(
					codeBox1, 0);
            }
        }, 100);
        setupListeners();
        codeBox1.requestFocus();
    }


    /**
     * Send authentication.
     */
    final void sendAuthentication() {
        // Joins the boxes in codeBox1..4 order, so "1", "2", "3", "4" pushes "1234"; if any box is
        // empty nothing is sent, so only the watcher that fills the last empty box triggers the
        // push.
        String c1 = codeBox1.getText().toString();
        String c2 = codeBox2.getText().toString();
        String c3 = codeBox3.getText().toString();
        String c4 = codeBox4.getText().toString();
        if (!TextUtils.isEmpty(c1) && !TextUtils.isEmpty(c2) && !TextUtils.isEmpty(c3) && !TextUtils.isEmpty(c4)) {
            Logger.info("U6SecurityActivity", "sendAuthentication: true");
            SdkMqttPublishManager.getInstance().pushAuthentication(c1 + c2 + c3 + c4);
        }
    }

    private void setupListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventBus.getDefault().post(new IntegerCodedValue(10013));
                Logger.info("U6SecurityActivity", "onClick_close ===>");
                cancelAuthentication();
            }
        });

        // First box has no previous box, so only a length of exactly one acts; clearing it or a
        // longer text does nothing here.
        this.codeBox1.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable paramAnonymousEditable) {
                if ((paramAnonymousEditable.length() == 1)) {
                    codeBox2.requestFocus();
                    sendAuthentication();
                }
            }
        });
        this.codeBox2.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable paramAnonymousEditable) {
                // An emptied box hands focus back to the previous one; this runs on user deletion
                // and also when resetInput or a key listener clears the box.
                if ((paramAnonymousEditable != null) && paramAnonymousEditable.length() != 0) {

                    if ((paramAnonymousEditable.length() == 1)) {
                        codeBox3.requestFocus();
                        sendAuthentication();
                    }

                } else {
                    codeBox1.requestFocus();
                }
            }
        });
        this.codeBox3.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable paramAnonymousEditable) {
                if ((paramAnonymousEditable != null) && paramAnonymousEditable.length() != 0) {
                    if ((paramAnonymousEditable.length() == 1)) {
                        codeBox4.requestFocus();
                        sendAuthentication();
                    }
                } else {
                    codeBox2.requestFocus();
                }
            }
        });
        this.codeBox4.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable paramAnonymousEditable) {
                if ((paramAnonymousEditable != null) && paramAnonymousEditable.length() != 0) {
                    // Last box moves focus nowhere and only tries to send.
                    if ((paramAnonymousEditable.length() == 1)) {
                        Logger.info("U6SecurityActivity", "afterTextChanged4: true");
                        sendAuthentication();
                    }
                } else {
                    codeBox3.requestFocus();
                }
            }
        });
        // Returning false lets the delete key continue to the box's normal handling after the
        // previous box is cleared.
        codeBox2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(codeBox2.getText().toString())) {
                        // Clearing codeBox1 fires its watcher, which ignores length zero, so focus
                        // is set only by the next line.
                        codeBox1.setText("");
                        codeBox1.requestFocus();
                    }
                }
                return false;
            }
        });
        codeBox3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(codeBox3.getText().toString())) {
                        // Clearing codeBox2 fires its watcher, which moves focus to codeBox1; the
                        // next line then moves it back to codeBox2.
                        codeBox2.setText("");
                        codeBox2.requestFocus();
                    }
                }
                return false;
            }
        });
        codeBox4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(codeBox4.getText().toString())) {
                        codeBox3.setText("");
                        codeBox3.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Cancel authentication.
     */
    private void cancelAuthentication() {
        // Only when a device is pending: it stops being the current device if the MACs match, and
        // its record is removed from LocalDataStore by MAC.
        if (SdkManager.getInstance().getWantConnectDevice() != null) {
            if(DeviceSearchManager.getInstance().getCurrentDevice() != null && DeviceSearchManager.getInstance().getCurrentDevice().getMac().equals(SdkManager.getInstance().getWantConnectDevice().getMac())){
                DeviceSearchManager.getInstance().setCurrentDevice(null);
            }
            LocalDataStore.getInstance().deleteDevice(SdkManager.getInstance().getWantConnectDevice().getMac());
        }
        // Pushes close with true, then finish pushes close with false, and onDestroy later pushes
        // true again since authSucceeded is still false.
        SdkMqttPublishManager.getInstance().pushCloseAuthentication(true);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // Only the key-down consumes back and cancels; the key-up falls through to the default
            // dispatch.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Logger.info("U6SecurityActivity", "dispatchKeyEvent ===> " );
                cancelAuthentication();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Every call pushes close-authentication with false, including those made from
        // cancelAuthentication and the 1026/1029 case after they have pushed true.
        super.finish();
        TvStateManager.getInstance().setKeyboardVisible(false);
        Logger.info("U6SecurityActivity", "finish ==>");
        SdkMqttPublishManager.getInstance().pushCloseAuthentication(false);
    }


    private void registerEventBus() {
        // Registration is skipped if already registered, so a repeated call only logs.
        if (EventBus.getDefault().isRegistered(this)) {
            Logger.log("registerEventBus");
        } else {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        } else {
            Logger.log("unRegisterEventBus");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        TvStateManager.getInstance().setKeyboardVisible(false);
        Logger.info("U6SecurityActivity", "destroy ==>");
        // The close flag depends on whether event 1028 arrived earlier in this instance's life.
        if(authSucceeded){
            SdkMqttPublishManager.getInstance().pushCloseAuthentication(false);
        }else {
            SdkMqttPublishManager.getInstance().pushCloseAuthentication(true);
        }
    }

    /**
     * On event main thread.
     *
     * @param baseCodeValue the base code value
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodedValue baseCodeValue) {
        // Null values and other CodedValue subtypes are ignored; the close button's own 10013
        // event also reaches here and falls to the default case.
        if (baseCodeValue != null) {
            if (baseCodeValue instanceof IntegerCodedValue) {
                IntegerCodedValue intBaseCodeValue = (IntegerCodedValue) baseCodeValue;
                handleIntEvent(intBaseCodeValue);
            } else if (baseCodeValue instanceof StringCodedValue) {
                handleDeviceEvent((StringCodedValue) baseCodeValue);
            }
        }
    }

    private void handleIntEvent(IntegerCodedValue integerCodedValue) {
        switch (integerCodedValue.getCode()) {
            // Pushes close with true before finish, which then pushes close with false.
            case 1026:
            case 1029:
                TvStateManager.getInstance().setKeyboardVisible(false);
                SdkMqttPublishManager.getInstance().pushCloseAuthentication(true);
                finish();
                break;
            case 1027:
                // code rejected: clear the boxes and show the error
                Logger.info("U6SecurityActivity", "onEventIntMsg1 ===> false");
                resetInput();
                break;
            case 1028:
                // code accepted
                Logger.info("U6SecurityActivity", "onEventIntMsg ==== true");
                // Must be set before finish so that the later onDestroy pushes false.
                authSucceeded = true;
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Clearing boxes 2, 3 and 4 fires their watchers, which move focus to boxes 1, 2 and 3 in
     * turn; the final requestFocus leaves it on codeBox1.
     */
    private void resetInput() {
        errorText.setVisibility(View.VISIBLE);
        codeBox1.setText("");
        codeBox2.setText("");
        codeBox3.setText("");
        codeBox4.setText("");
        codeBox1.requestFocus();
    }

    private void handleDeviceEvent(StringCodedValue stringCodedValue) {
    }

    /**
     * Left abstract so each anonymous watcher only supplies afterTextChanged.
     */
    abstract class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }
}
