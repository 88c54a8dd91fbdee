/*
 * Collects a name from the user and publishes it as FTE config JSON over MQTT, then reacts to the
 * replies and status codes that reach it through the event bus. initView binds the views, fills
 * the field, sets the next button's starting state and registers for events; the text watcher
 * keeps the button enabled only while the field has text. A reply on string code 1049 or 1050 for
 * page "TvName" either opens a duplicate-name dialog or shows an error snackbar, and a reply for
 * any other page closes the screen. Integer codes close the screen, show the non-cancelable
 * confirm dialog, or dismiss the progress and confirm dialogs.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.LimitEditText;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendNameBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendNameBeanData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendNameSameBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendNameSameBeanData;

import app.util.DialogHelper;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.SnackbarHelper;
import app.util.ViewUtils;

import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;

import app.common.JsonUtils;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import org.greenrobot.eventbus.EventBus;

public class U6FTESet25NameCreateActivity extends BaseActivity {

    /**
     * Assigned in initView after the next button's listener is set, which works because that
     * listener reads the field only when clicked.
     */
    private LimitEditText nameEditText;
    private Button nextButton;
    /**
     * Text put into the field before the watcher is attached; with the empty default, the check at
     * the end of initView leaves the next button dimmed.
     */
    private String presetName = "";
    private String infoText = "";

    /**
     * Both dialogs are kept in fields so that a repeated show call can see that one is already
     * open and return instead of stacking a second.
     */
    ConfirmDialog confirmDialog;
    MessageDialog sameDialog;

    /**
     * Only delegates to bindNameInput, which fills the field and attaches the watcher.
     */
    private void loadName(String info) {
        bindNameInput();
    }

    /**
     * setText runs before the watcher is added, so the prefill does not fire onTextChanged;
     * initView sets the starting button state with its own call instead.
     */
    private void bindNameInput() {
        nameEditText.setText(presetName);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text rather than s; any non-empty text, even a single
                // space, enables the button.
                updateNextButton(!TextUtils.isEmpty(nameEditText.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Disabling both blocks clicks and drops opacity to 0.3. For example, deleting the last
     * character makes isEmpty true, so isYes is false and the button fades to 30%.
     */
    private void updateNextButton(boolean isYes) {
        nextButton.setClickable(isYes);
        nextButton.setAlpha(isYes ? 1.0f : 0.3f);
    }

    private void showConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }

        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setContent(getResources().getString(2131624402),
                getResources().getString(2131624399),
                2131493142,
                getResources().getString(2131624400),
                getResources().getString(2131624401));
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress shown here stays up until onTypeEvent receives 1048, 1009 or 1066,
                // each of which calls DialogHelper.dismissDialog.
                DialogHelper.showProgressMessage(context, context.getString(2131624734));
                FteBleManager.getInstance(context).connectTvAndRecord();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling posts 1064, which onTypeEvent answers with finish, so this screen
                // closes.
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        // Back is swallowed, and together with setCancelable(false) and no outside-touch cancel,
        // the dialog closes only through its two buttons or through event 1048.
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    private void showSameDialog(String title, String content, String confirm, String cancel) {
        if (sameDialog != null && sameDialog.isShowing()) {
            return;
        }

        sameDialog = new MessageDialog(context);
        sameDialog.setContentNoIconWithSecond(title,
                content, confirm, cancel);
        sameDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button resends the same-name request with force set to 1 behind a
                // progress dialog, which stays up until a later reply or event dismisses it.
                DialogHelper.showProgressMessage(context, context.getString(2131624734));
                FteSendNameSameBean fteSendNameSameBean = new FteSendNameSameBean();
                FteSendNameSameBeanData fteSendNameSameBeanData = new FteSendNameSameBeanData();
                fteSendNameSameBeanData.setForce(1);
                fteSendNameSameBean.setData(fteSendNameSameBeanData);
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendNameSameBean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendNameSameBean));
                sameDialog.dismiss();
            }
        });
        sameDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button sends a same-name bean with no data object, so no force value
                // is included, and it shows no progress.
                FteSendNameSameBean fteSendNameSameBean = new FteSendNameSameBean();
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendNameSameBean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendNameSameBean));
                sameDialog.dismiss();
            }
        });
        sameDialog.show();
    }

    /**
     * Back key-down closes the screen only while the confirm dialog is not showing. The event is
     * consumed either way, so the dialog's own back handling is the only other path it takes.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (confirmDialog == null || !confirmDialog.isShowing()) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initView.
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume. Without fine location permission, the SDK connection is dropped
        // and 1064 is posted, which closes this screen through onTypeEvent.
        if (!PermissionUtils.hasAllPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        })) {

            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }

    @Override
    protected void initView() {
        setContentView(2131427491);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at click time. The bean is serialised twice, once for the log
                // and once for the publish call.
                DialogHelper.showProgressMessage(context, context.getString(2131624734));
                FteSendNameBean fteSendNameBean = new FteSendNameBean();
                FteSendNameBeanData fteSendNameBeanData = new FteSendNameBeanData();
                fteSendNameBeanData.setName(nameEditText.getText().toString());
                fteSendNameBean.setData(fteSendNameBeanData);
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendNameBean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendNameBean));
            }
        });
        nameEditText = findViewById(R.id.tv_input);

        infoText = getIntent().getStringExtra("info");
        loadName(infoText);

        // Sets the button's starting state, because the watcher only reacts to later edits.
        updateNextButton(!TextUtils.isEmpty(nameEditText.getText()));
        registerEventBus();
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, or an Enter key-down, only hides the keyboard and consumes the action. It
                // does not send the name.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    Context context=nameEditText.getContext();
                    ViewUtils.hideKeyboard(context, nameEditText);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        Logger.debug("type == " + event.getCode());
        // Codes 1064 and 1086 finish the screen. Code 1048 clears progress and the confirm dialog.
        // Codes 1009 and 1066 clear progress before showing the confirm dialog, while 1008 and
        // 1082 show it over any progress still up. Other codes are ignored.
        switch (event.getCode()) {
            case 1064:
            case 1086:
                finish();
                break;
            case 1048:
                DialogHelper.dismissDialog();
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                break;
            case 1009:
            case 1066:
                DialogHelper.dismissDialog();
                showConfirmDialog();
                break;
            case 1008:
            case 1082:
                showConfirmDialog();
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue codedValue) {
        // The base class handles the value first. A reply that fails to parse or has an empty page
        // is ignored without touching the progress dialog.
        super.onCodeEvent(codedValue);
        switch (codedValue.code) {
            case 1049:
            case 1050:
                FteMqttBean die = JsonUtils.fromJson(codedValue.getValue(), FteMqttBean.class);
                if (die == null || TextUtils.isEmpty(die.getPage())) {
                    return;
                }
                // For "TvName", progress is always dismissed. The action "same" opens the
                // duplicate dialog with texts from the reply, "toast" shows its content as an
                // error, and any other action does nothing more.
                if (die.getPage().equals("TvName")) {
                    DialogHelper.dismissDialog();
                    if (die.getAction().equals("same")) {
                        showSameDialog(die.getData().getTitle(), die.getData().getContent(), die.getData().getConfirm(), die.getData().getCancel());
                    } else if (die.getAction().equals("toast")) {
                        SnackbarHelper.getInstance().showErrorSnackbar(this, die.getData().getContent());
                    }
                } else {
                    finish();
                }
                break;
        }
    }
}
