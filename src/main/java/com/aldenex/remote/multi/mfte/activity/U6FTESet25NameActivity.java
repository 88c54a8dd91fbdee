/*
 * Shows the TV name choices from the "info" extra in a grid, lets the user pick one or open a
 * custom-name screen, and publishes the chosen name over MQTT. parseInfo fills nameList and
 * currentIndex only for page "TvName", and it moves the preselection off an entry whose select
 * value is 0. onResume and the adapter's selection callback decide whether Next is usable, and the
 * Next handler reads nameList at the adapter's selected index, so the list and the adapter must
 * stay in step. While nameSetupActive is true, a "TvName" reply can open a duplicate-name dialog
 * or an error snackbar. Integer codes drive the same reconnect dialog as the voice step, and
 * finish() clears nameSetupActive.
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
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendNameBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendNameBeanData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendNameSameBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendNameSameBeanData;

import app.util.DialogHelper;
import app.util.Logger;
import app.util.LocaleChannels;
import app.util.PermissionUtils;
import app.util.RecyclerUtils;
import app.util.SnackbarHelper;

import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;

import app.list.FteGridAdapter;

import app.common.JsonUtils;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import account.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 选择电视名称界面
 */
public class U6FTESet25NameActivity extends BaseActivity {

    private TextView backView;
    private Button nextButton;
    private RecyclerView recyclerView;
    private FteGridAdapter adapter;

    private ConfirmDialog confirmDialog;
    /**
     * Kept so showSameDialog can refuse to open a second copy while one is showing.
     */
    private MessageDialog sameDialog;

    /**
     * Indexed by the adapter's selected position in both onResume and the Next handler, so it must
     * be the same list given to adapter.setItems.
     */
    private ArrayList<FteMqttBase> nameList = new ArrayList<>();

    private String infoJson = "";

    /**
     * -1 means no preselection.
     */
    private int currentIndex = -1;

    /**
     * 解析返回的电视名称列表
     */
    private void parseInfo(String infoJson) {
        // Non-"TvName" pages leave both fields untouched, so the grid stays empty.
        FteMqttBean fteMqttBean = JsonUtils.fromJson(infoJson, FteMqttBean.class);
        if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())
                && fteMqttBean.getPage().equals("TvName")) {
            nameList = fteMqttBean.getData().getNameList();
            currentIndex = fteMqttBean.getData().getIndex();
            // The index is checked only when it lies inside the list; an index outside it, such as
            // 5 with three names, is kept as sent.
            if (nameList != null && nameList.size() >= 0 && nameList.size() > currentIndex
                    && currentIndex >= 0) {
                // 默认选中项不可选时，改选第一个可选项
                if (nameList.get(currentIndex).getSelect() == 0) {
                    int num = nameList.size();
                    for (int i = 0; i < num; i++) {
                        if (nameList.get(i).getSelect() != 0) {
                            currentIndex = i;
                            break;
                        }
                    }
                }
            }
        }
    }

    private void setNextEnabled(boolean isEnabled) {
        // Only clickability and opacity change; a disabled Next is drawn at 30% alpha.
        nextButton.setClickable(isEnabled);
        nextButton.setAlpha(isEnabled ? 1.0f: 0.3f);
    }

    private void showConfirmDialog() {
        // Prevents a stack of reconnect dialogs when several disconnect codes arrive.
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
                DialogHelper.showProgressMessage(context, context.getString(R.string.prompt_loading));
                FteBleManager.getInstance(context).connectTvAndRecord();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 1064 is answered by this class's onTypeEvent with finish().
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCanceledOnTouchOutside(false);
        // Back is swallowed and the dialog cannot be cancelled, so one of the two buttons must be
        // chosen.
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

    /**
     * Title, body and button texts come straight from the TV's "same" reply, and the guard keeps a
     * single dialog showing.
     */
    private void showSameDialog(String title, String content, String confirm, String cancel) {
        if (sameDialog != null && sameDialog.isShowing()) {
            return;
        }
        sameDialog = new MessageDialog(context);
        sameDialog.setContentNoIconWithSecond(title, content, confirm, cancel);
        sameDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showProgressMessage(context, context.getString(R.string.prompt_loading));

                FteSendNameSameBean sameBean = new FteSendNameSameBean();
                FteSendNameSameBeanData data = new FteSendNameSameBeanData();
                // The first button sends the name-same message with force set to 1 and shows
                // progress until a reply dismisses it.
                data.setForce(1);
                sameBean.setData(data);

                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(sameBean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(sameBean));
                sameDialog.dismiss();
            }
        });
        sameDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second button sends the message with no data and no progress dialog.
                FteSendNameSameBean sameBean = new FteSendNameSameBean();
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(sameBean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(sameBean));
                sameDialog.dismiss();
            }
        });
        sameDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on ACTION_DOWN finishes unless the confirm dialog is up; the event is consumed
        // either way, and ACTION_UP goes to super.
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
        // Cleared after super.finish(), which turns off the nameSetupActive-guarded branches of
        // both event handlers.
        VidaaApplication.nameSetupActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume, for example after the custom-name screen cleared the
        // selection to -1, which disables Next. A selected entry whose select value is 0 also
        // disables it.
        if (adapter.getSelectedIndex() >= 0 && nameList.get(adapter.getSelectedIndex()).getSelect() != 0) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
        // A missing location permission disconnects the SDK and posts 1064, which finishes this
        // screen.
        if (!PermissionUtils.hasAllPermissions(U6FTESet25NameActivity.this,
                new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.u6_fte_layout_set_2_5_tv_name);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the name text at the selected position; the progress dialog is closed
                // later by onCodeEvent.
                DialogHelper.showProgressMessage(context, context.getString(R.string.prompt_loading));
                // 发送选中的电视名称
                FteSendNameBean sendNameBean = new FteSendNameBean();
                FteSendNameBeanData sendNameBeanData = new FteSendNameBeanData();
                sendNameBeanData.setName(nameList.get(adapter.getSelectedIndex()).getName());
                sendNameBean.setData(sendNameBeanData);
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(sendNameBean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(sendNameBean));
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new FteGridAdapter();
        // The callback ignores isSelected and looks only at whether the adapter's index is
        // non-negative. Unlike onResume, it does not check the entry's select value.
        adapter.setListener(new FteGridAdapter.ItemSelectListener() {
            @Override
            public void onSelected(boolean isSelected) {
                if (adapter.getSelectedIndex() < 0) {
                    setNextEnabled(false);
                } else {
                    setNextEnabled(true);
                }
            }
        });
        // The extra is stored in the field, possibly as null, and parsed only when it is
        // non-empty.
        if (!TextUtils.isEmpty(infoJson = getIntent().getStringExtra("info"))) {
            parseInfo(infoJson);
        }
        adapter.setItems(nameList);
        // Next's initial state is not set here; onResume derives it from this preselection.
        adapter.setSelectedIndex(currentIndex);
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        // The field holds the fte_name_custom view. Tapping it clears the grid selection and opens
        // name creation with an empty string.
        backView = findViewById(R.id.fte_name_custom);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setSelectedIndex(-1);
                ActivityLauncher.openFteNameCreate(context, "");
            }
        });
        Drawable left = null;
        Drawable right = null;
        // The arrow placement mirrors the voice screen: left in a domestic locale, right
        // otherwise.
        if (LocaleChannels.isDomesticLocale()) {
            left = context.getResources().getDrawable(R.drawable.icon_arrow_left);
            right = null;
        } else {
            left = null;
            right = context.getResources().getDrawable(R.drawable.icon_arrow_right);
        }
        backView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        // Registered only after the views and adapter exist.
        registerEventBus();
    }

    @Override
    public void onTypeEvent(IntegerCodedValue codedValue) {
        Logger.info("type == " + codedValue.getCode());
        // This is the same mapping as the voice step, except that code 1086 also finishes. Codes
        // not listed are ignored.
        switch (codedValue.getCode()) {
            case 1008:
            case 1082:
                if (VidaaApplication.nameSetupActive) {
                    showConfirmDialog();
                }
                break;
            case 1009:
            case 1066:
                if (VidaaApplication.nameSetupActive) {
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
            case 1086:
                finish();
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue codedValue) {
        super.onCodeEvent(codedValue);
        // Codes 1049 and 1050 carry TV JSON. Any non-empty page closes progress, and "Finish" or
        // "NetflixGuide" ends this step.
        switch (codedValue.code) {
            case 1049:
            case 1050:
                Logger.error("ftetest:" + codedValue.getValue());
                FteMqttBean fteMqttBean = JsonUtils.fromJson(codedValue.getValue(), FteMqttBean.class);
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
                    DialogHelper.dismissDialog();
                    if (fteMqttBean.getPage().equals("TvName")) {
                        // TvName replies act only while the flag is set. Action "same" opens the
                        // dialog with the TV's texts, "toast" shows its content as an error
                        // snackbar, and other actions do nothing more.
                        if (VidaaApplication.nameSetupActive) {
                            if (fteMqttBean.getAction().equals("same")) {
                                showSameDialog(fteMqttBean.getData().getTitle(),
                                        fteMqttBean.getData().getContent(),
                                        fteMqttBean.getData().getConfirm(),
                                        fteMqttBean.getData().getCancel());
                            } else if (fteMqttBean.getAction().equals("toast")) {
                                SnackbarHelper.getInstance().showErrorSnackbar(U6FTESet25NameActivity.this, fteMqttBean.getData().getContent());
                            }
                        }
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
