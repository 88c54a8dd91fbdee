/*
 * Shows the TV's voice options, read from the JSON in the "info" intent extra, and lets the user
 * pick one or skip the step; either choice is published over MQTT. initView parses the extra into
 * voiceList and currentIndex before handing both to the adapter, so the list and the preselection
 * come from that one parse. Integer codes from the event bus can raise a reconnect confirmation
 * (only while VidaaApplication.voiceSetupActive is true), close it, or finish the screen. String
 * codes carry the TV's current page, which either closes the progress dialog or finishes once the
 * TV reports a later page. finish() clears voiceSetupActive, so those guarded codes no longer open
 * dialogs from here.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendSkipBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendVoiceBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendVoiceBeanData;

import app.util.DialogHelper;
import app.util.Logger;
import app.util.LocaleChannels;
import app.util.PermissionUtils;
import app.util.RecyclerUtils;

import app.dialog.ConfirmDialog;
import app.dialog.ResourceDialog;

import app.list.FteListAdapter;

import app.common.JsonUtils;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 选择语音界面
 */
public class U6FTESet24VoiceActivity extends BaseActivity {

    private TextView backView;
    private TextView skipView;
    private Button nextButton;
    private RecyclerView recyclerView;
    private FteListAdapter adapter;

    /**
     * Kept in a field so showConfirmDialog can refuse to stack a second copy, and so the back key
     * and code 1048 can check whether it is showing.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Replaced whole by parseInfo when the page is "Voice"; otherwise it stays empty and the
     * adapter shows no rows.
     */
    private ArrayList<FteMqttBase> voiceList = new ArrayList<>();

    private String infoJson = "";

    /**
     * -1 means no preselection, and Next stays disabled; parseInfo overwrites it with the index
     * the TV sent.
     */
    private int currentIndex = -1;

    /**
     * 解析返回的电视语音列表
     */
    private void parseInfo(String infoJson) {
        // An unparseable string or an empty page changes nothing. For page "Voice" with index 2,
        // the list is replaced and currentIndex becomes 2. For any other non-empty page, the list
        // stays empty but the index is still copied.
        FteMqttBean fteMqttBean = JsonUtils.fromJson(infoJson, FteMqttBean.class);
        if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
            if (fteMqttBean.getPage().equals("Voice")) {
                voiceList = fteMqttBean.getData().getVoiceList();
            }
            currentIndex = fteMqttBean.getData().getIndex();
        }
    }

    /**
     * Only clickability and opacity change, so a disabled Next is drawn at 30% alpha and ignores
     * taps.
     */
    private void setNextEnabled(boolean isEnabled) {
        nextButton.setClickable(isEnabled);
        nextButton.setAlpha(isEnabled ? 1.0f: 0.3f);
    }

    private void showConfirmDialog() {
        // Code 1008 and its related codes may arrive repeatedly; returning early keeps only one
        // dialog on screen.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setContent(
                getResources().getString(R.string.disconnect_warn),
                getResources().getString(R.string.reconnect_confirm_content),
                R.drawable.but_del,
                getResources().getString(R.string.disconnect_confirm),
                getResources().getString(R.string.disconnect_cancel));
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog stays up until an event handler below calls
                // DialogHelper.dismissDialog.
                DialogHelper.showProgressMessage(context, context.getString(R.string.prompt_loading));
                FteBleManager.getInstance(context).connectTvAndRecord();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts code 1064, which onTypeEvent in this class answers with finish().
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        // Back is swallowed, and together with setCancelable(false) and no outside-touch cancel,
        // the user must pick one of the two buttons.
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    private void showSkipDialog() {
        // A new dialog is built on each tap and is not kept, so there is no guard against showing
        // two.
        ResourceDialog skipDialog = new ResourceDialog(context);
        skipDialog.setTitleRes(R.string.skip_setup);
        skipDialog.setShowMessage(true);
        skipDialog.setShowIcon(false);
        skipDialog.setMessageRes(R.string.skip_content);
        skipDialog.setPositiveTextRes(R.string.skip);
        skipDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showProgressMessage(context, context.getString(R.string.prompt_loading));
                // 发送跳过命令
                FteSendSkipBean skipBean = new FteSendSkipBean();
                // The skip request names this page, "Voice", with action "select". The same JSON
                // is logged and then published, and the progress dialog waits for a later event to
                // dismiss it.
                skipBean.setPage("Voice");
                skipBean.setAction("select");
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(skipBean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(skipBean));
                skipDialog.dismiss();
            }
        });
        skipDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of Back is handled and consumed; it finishes unless the confirm dialog
        // is showing, and the matching ACTION_UP goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((confirmDialog == null) || !confirmDialog.isShowing()) {
                    finish();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish(), so the guarded dialog cases in onTypeEvent stop reacting
        // even before onDestroy runs.
        VidaaApplication.voiceSetupActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus at the end of initView.
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a permission revoked while away disconnects the SDK and
        // posts 1064, which finishes this screen through onTypeEvent.
        if (!PermissionUtils.hasAllPermissions(U6FTESet24VoiceActivity.this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.u6_fte_layout_set_2_4_voice);
        backView = findViewById(R.id.back);
        Drawable left = null;
        Drawable right = null;
        // In a domestic locale the arrow goes on the right of the back label; otherwise it goes on
        // the left.
        if (LocaleChannels.isDomesticLocale()) {
            left = null;
            right = context.getResources().getDrawable(R.drawable.icon_arrow_right_back);
        } else {
            left = context.getResources().getDrawable(R.drawable.icon_arrow_left_back);
            right = null;
        }
        backView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        skipView = findViewById(R.id.fte_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSkipDialog();
            }
        });
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the adapter's selected position, not an item's text, and leaves the
                // progress dialog open for the reply handlers.
                DialogHelper.showProgress(context);
                // 发送选中的语音序号
                FteSendVoiceBean sendVoiceBean = new FteSendVoiceBean();
                FteSendVoiceBeanData sendVoiceBeanData = new FteSendVoiceBeanData();
                sendVoiceBeanData.setIndex(adapter.getSelectedIndex());
                sendVoiceBean.setData(sendVoiceBeanData);
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(sendVoiceBean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(sendVoiceBean));
            }
        });
        // Next starts disabled; the adapter's selection callback then toggles it to match whether
        // an item is selected.
        setNextEnabled(false);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new FteListAdapter();
        adapter.setListener(new FteListAdapter.ItemSelectListener() {
            @Override
            public void onSelected(boolean isSelected) {
                setNextEnabled(isSelected);
            }
        });
        // The assignment stores the extra in the field, which may be null; parsing runs only on
        // non-empty text.
        if (!TextUtils.isEmpty(infoJson = getIntent().getStringExtra("info"))) {
            parseInfo(infoJson);
        }
        adapter.setItems(voiceList);
        adapter.setSelectedIndex(currentIndex);
        // A preselected index enables Next at once: index 0 enables it, while -1 leaves it
        // disabled from the earlier call.
        if (currentIndex >= 0) {
            setNextEnabled(true);
        }
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        // Registered last, so event handlers run only after the views and adapter have been built.
        registerEventBus();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue codedValue) {
        Logger.info("type == " + codedValue.getCode());
        // Codes 1008 and 1082 show the confirm dialog. Codes 1009 and 1066 first close the
        // progress dialog and then show it. Code 1048 closes both, and 1064 finishes. Any other
        // code is ignored.
        switch (codedValue.getCode()) {
            case 1008:
            case 1082:
                if (VidaaApplication.voiceSetupActive) {
                    showConfirmDialog();
                }
                break;
            case 1009:
            case 1066:
                if (VidaaApplication.voiceSetupActive) {
                    DialogHelper.dismissDialog();
                    showConfirmDialog();
                }
                break;
            case 1048:
                DialogHelper.dismissDialog();
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                break;
            case 1064:
                finish();
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue codedValue) {
        super.onCodeEvent(codedValue);
        // Codes 1049 and 1050 carry TV JSON. Any non-empty page closes the progress dialog.
        // "Finish" or "NetflixGuide" also ends this step, while any other page leaves the screen
        // open.
        switch (codedValue.code) {
            case 1049:
            case 1050:
                FteMqttBean fteMqttBean = JsonUtils.fromJson(codedValue.getValue(), FteMqttBean.class);
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
                    DialogHelper.dismissDialog();
                    if (fteMqttBean.getPage().equals("Voice")) {
                        DialogHelper.dismissDialog();
                    } else if (fteMqttBean.getPage().equals("Finish")
                            || fteMqttBean.getPage().equals("NetflixGuide")) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
