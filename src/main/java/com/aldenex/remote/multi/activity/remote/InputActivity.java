/*
 * Mirrors a text field onto the connected TV as key presses, and lets the TV push its own text
 * back into the field. The TextWatcher compares each edit with the text held before it and turns
 * the difference into typed characters or DEL keys sent through the MQTT publish manager. Text
 * pushed in (event 1016 or the launch extra) is written while inputEnabled is false, so the
 * watcher pass it triggers sends nothing. After a deletion, pushed text is held in pendingText
 * under pendingLock and applied 300 ms later by pendingTextRunnable, so it does not overwrite the
 * field mid-edit.
 */
package com.aldenex.remote.multi.activity.remote;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import util.coded.StringCodedValue;
import app.common.AppInfo;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util2.TimerUtil;
import app.util.AppUtils;
import app.util.Logger;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.constant.KeyCode;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import java.util.concurrent.ScheduledExecutorService;

public class InputActivity extends BaseActivity {
 

    EditText editText;// 输入框
    /**
     * When false, sendKey drops every key and the watcher skips its cursor task; setInputText
     * clears it only around its own setText, so text set from code is not echoed back to the TV.
     */
    private boolean inputEnabled = true;// 直接输入框控制

    /**
     * Snapshot taken in beforeTextChanged; afterTextChanged compares lengths against it to decide
     * whether characters were added, removed or replaced.
     */
    private String lastText = "";// 上次输入内容


    /**
     * Handle of the pending 300 ms flush, kept so a later deletion or finish can cancel it; the 50
     * ms cursor task is not stored here.
     */
    ScheduledExecutorService executor;
    /**
     * pendingDelete and pendingText are touched only inside pendingLock, because the flush runs
     * from TimerUtil while setInputText is called from the UI thread and from events.
     */
    private boolean pendingDelete = false;
    private String pendingText = "";
    private final Object pendingLock = new Object();

    @Override
    protected void initView() {
        registerEventBus();

        // Either layout must contain R.id.edit_input, which initConfig looks up next.
        if (ThemeManager.getInstance().isLoewe) {
            setContentView(R.layout.activity_input_loewe);
        } else {
            setContentView(R.layout.activity_input);
        }


        initConfig();
    }

    private void initConfig() {
        editText = findViewById(R.id.edit_input);
        // Text is loaded before the listeners are attached, so the launch text is never diffed and
        // sent back as keys.
        loadIntentText();
        setListeners();
        editText.requestFocus();
    }


    // 取消延时任务
    private void cancelScheduled() {
        if (executor != null) {
            TimerUtil.cancel(executor);
        }
    }

    private void loadIntentText() {
        String data = getIntent().getStringExtra("input_text");
        if (!TextUtils.isEmpty(data)) {
            setInputText(data);
        }
    }

    private void setInputText(String data) {
        //设置输入内容
        if (editText != null) {

                inputEnabled = false;// 禁用输入
                Logger.debug("data === " + data);

                // 有需要删除操作 进行延时 切换为刷新操作
                synchronized (pendingLock) {
                    // While a deletion's window is open only the latest pushed text is kept;
                    // earlier pushes are overwritten and the runnable applies the last one.
                    if (!pendingDelete) {
                        editText.setText(data);
                        moveCursorToEnd();
                        pendingText = "";
                    } else {
                        pendingText = data;
                    }
                }

                inputEnabled = true;// 启用输入

        }
    }

    private void moveCursorToEnd() {
        if (editText != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    // 设置输入框监听
    private void setListeners() {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveCursorToEnd();
            }
        });
        editText.addTextChangedListener(textWatcher);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // A DEL on an empty field changes no text, so the watcher never fires and
                        // the key is forwarded here instead; returning false lets the EditText
                        // still handle the key itself.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            sendKey(KeyCode.KEY_DEL);
                        }
                    }
                }

                return false;
            }
        });

        // 监听动作
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 6) {// 输入法完成键

                    sendKey(KeyCode.KEY_ENTER);
                    // Returning true consumes the action, so the EditText skips its own default
                    // handling of it.
                    return true;
                }
                return false;

            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int oldStringLengths, int count) {
            Logger.debug("onTextChanged");

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.debug("afterTextChangeds ===" + s.toString());
            String data = s.toString();
            int lastLen = 0;
            if (lastText.length() > 0) {
                lastLen = lastText.length();
            }
            int currentLen = 0;
            if (data.length() > 0) {
                currentLen = data.length();
            }
            // Example: "abc" becoming "abcd" sends only "d"; a paste of "xy" at the end sends "x"
            // then "y".
            if (currentLen > lastLen) {// 新输入的内容
                String newStr = data.substring(lastLen, currentLen);
                char[] chars = newStr.toCharArray();
                for (char aChar : chars) {
                    sendTypedChar(String.valueOf(aChar));
                }
            } else if (currentLen < lastLen) {// 删除操作 需要对数据更新进行处理避免处理冲突，将后面的网络数据延迟处理


                // Each deletion cancels and restarts the 300 ms window, so buffered text waits
                // until 300 ms after the last deletion.
                cancelScheduled();// 取消延时等待
                synchronized (pendingLock) {
                    pendingDelete = true;
                }
                executor = TimerUtil.schedule(pendingTextRunnable, 300l);// 300ms后处理等待中的内容
                // 处理删除操作
                for (int i = 0; i < lastLen - currentLen; i++) {

                    // Example: "abcd" becoming "ab" sends two DEL keys.
                    sendKey(KeyCode.KEY_DEL);// 删除操作
                }

            } else if (currentLen > 0) {// 键盘输入
                // Same length: erase back to the first changed character and retype the rest.
                int firstDiff = 0;
                // Both strings have the same length here, so charAt stays in range. Example: "abc"
                // to "abd" gives firstDiff 2, so one DEL and then "d" are sent; identical text
                // sends nothing.
                while (firstDiff < currentLen && lastText.charAt(firstDiff) == data.charAt(firstDiff)) {
                    firstDiff++;
                }
                for (int i = firstDiff; i < currentLen; i++) {
                    sendKey(KeyCode.KEY_DEL);
                }
                for (int i = firstDiff; i < currentLen; i++) {
                    sendTypedChar(String.valueOf(data.charAt(i)));
                }
            }

            // The cursor is moved to the end 50 ms later on the UI thread, and only while the
            // activity is open, so the next edit starts at the end as the tail-based diff above
            // expects.
            if (inputEnabled) {
                TimerUtil.schedule(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    moveCursorToEnd();// 光标移动到尾部
                                }
                            }
                        });
                    }
                }, 50);
            }


        }
    };

    // 延迟执行，处理删除操作出现的问题
    Runnable pendingTextRunnable = new Runnable() {
        @Override
        public void run() {
            final String text;
            synchronized (pendingLock) {
                // Once the flag is cleared under the lock, later pushes go straight into the
                // field; the buffered text is applied on the UI thread, and nothing happens if
                // none arrived.
                pendingDelete = false;
                text = pendingText;
            }
            if (!TextUtils.isEmpty(text)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setInputText(text);
                    }
                });
            }
        }
    };

    // Sends one typed character: a space as SPACE, a newline as ENTER, anything else as itself.
    private void sendTypedChar(String keyData) {
        if (" ".equals(keyData)) {
            sendKey(KeyCode.KEY_SPACE);// 空格输入
        } else {
            String asciiCode = AppUtils.toHex(keyData);
            if ("0a".equalsIgnoreCase(asciiCode)) {
                sendKey(KeyCode.KEY_ENTER);// 回车
            } else {
                sendKey(keyData);// 直接发送内容
            }
        }
    }

    // 发送按键 因为没有特殊处理，直接调用原有发按键函数
    public void sendKey(String keyCode) {

        if (!TextUtils.isEmpty(keyCode)) {
            // Keys are dropped while inputEnabled is false, which is how setText calls made from
            // code avoid sending keys; empty codes are never sent.
            if (inputEnabled) {
                SdkMqttPublishManager.getInstance().sendInputKey(keyCode);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        AppInfo.getInstance().setDebug(false);
        unregisterEventBus();
        // Cancelling the pending flush stops it from calling setInputText after the activity has
        // finished.
        cancelScheduled();

    }

    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        switch (event.getCode()) {
            case 1016:// 更新输入内容
                setInputText(event.getValue());
                break;
            case 1017:// 关闭输入
                finish();
                break;
            default:
                break;
        }
    }


}
