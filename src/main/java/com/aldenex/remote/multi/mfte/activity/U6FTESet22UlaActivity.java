/*
 * Runs the EULA consent page of a first-time setup flow: it builds rows from a JSON "info" intent
 * extra and exchanges JSON messages with the TV over MQTT. initView parses the extra through
 * parseEulaPage into eulaList, the ACR switch list and the aacr list, then hands them to an
 * AacrAdapter whose listener drives the select-all icon, the confirm button and detail loading.
 * Confirm goes through confirmEula, which may warn before sendEulaConfig publishes the choices;
 * skipping and importing backups publish Gson-built JSON too. Replies arrive in onCodeEvent and
 * onTypeEvent, which cancel timeouts started before sends, show dialogs or finish, and finish
 * always clears VidaaApplication.ulaSetupActive.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.mfte.utils.EulaConsentData;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBackupBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBackupSendBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.FteAacrBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBeanData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendImportBack;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendImportBackData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendSkipBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendUla;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendUlaBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendUlaBeanData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendUlaDetailBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendUlaDetailBeanData;

import app.netutil.ApiClient;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.RecyclerUtils;
import app.util.SnackbarHelper;

import app.dialog.BackupListDialog;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;

import app.dialog2.FteInfoDialog;

import app.list.AacrAdapter;

import app.common.JsonUtils;


import account.ActivityLauncher;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class U6FTESet22UlaActivity extends BaseActivity {

    /**
     * Rows shown by the adapter; parseEulaPage replaces this with the page's list plus one
     * appended footer row, and it stays empty when no page was parsed.
     */
    private ArrayList<FteMqttBase> eulaList = new ArrayList<>();

    /**
     * Raw JSON from the "info" intent extra; it is parsed only when non-empty.
     */
    private String infoJson = "";
    private RecyclerView recyclerView;
    private AacrAdapter eulaAdapter;
    private FteInfoDialog detailDialog;
    private MessageDialog skipDialog;
    private MessageDialog uncheckDialog;
    /**
     * Tracks the footer row's state; it is set by the toggle icon and by the adapter's sub-switch
     * callback, and is read only to pick the toggle icon.
     */
    private boolean selectAll = false;

    /**
     * Becomes true only when a row with id "pn8_advertisement" is found; it goes to the
     * non-enhance detail dialog together with adsCheck, adsName and adsDetail.
     */
    private boolean hasAd = false;

    /**
     * Copied from the page's isShowAcrSetting flag and passed only to the "pn4_enhance" detail
     * dialog.
     */
    private boolean showAcr = false;

    /**
     * Both lists are handed to the adapter when it is built, and parseEulaPage replaces these
     * references, so parsing must happen before the adapter is constructed, as initView does.
     */
    private ArrayList<Integer> acrSettingSwitch = new ArrayList<>();
    private ArrayList<FteAacrBean> aacrList = new ArrayList<>();
    /**
     * Set when the parsed page carries a non-empty aacr list; sendEulaConfig uses it to choose
     * between sending adapter beans and sending the selected switch list.
     */
    private boolean hasAacr=false;

    /**
     * Waiting dialog; while it shows, dispatchKeyEvent swallows Back and the dialog's own key
     * listener does too.
     */
    private ConfirmDialog eulaDialog;

    /**
     * Skip entry from the page; showSkipDialog reads its title, content and confirm text.
     */
    private FteMqttBase skipItem;

    /**
     * Notice that showUncheckDialog displays; its id names the row that triggers the warning when
     * that row is left unchecked.
     */
    private FteMqttBase unCheckNotice;

    /**
     * The advertisement fields are reset to empty strings at every EULA parse and filled only from
     * a "pn8_advertisement" row.
     */
    private String adsCheck;

    private String adsName;

    /**
     * Name of the "pn4_enhance" row, passed to the enhance variant of the detail dialog.
     */
    private String enhanceName;

    private String adsDetail;

    /**
     * Kept so that showImportBackupDialog does not open a second list while one is already
     * showing.
     */
    private BackupListDialog importBackupDialog;

    private ImageView toggleIcon;//选择开关

    private TextView skipText;//Skip

    private Button confirmButton;//确定按钮

    private TextView closeText;//关闭

    @Override
    protected void initView() {
        // The layout must be set first, because every findViewById below depends on it.
        setContentView(R.layout.activity_u6_ul);
        closeText = findViewById(R.id.close);
        // The two conditions are complementary, so exactly one drawable is non-null: the domestic
        // locale puts the back icon on top, and other locales put it on the left.
        Drawable drawable = LocaleChannels.isDomesticLocale() ? null : context.getResources().getDrawable(R.drawable.icon_top_back);
        Drawable drawable2 = LocaleChannels.isDomesticLocale() ? context.getResources().getDrawable(R.drawable.icon_top_back_top) : null;
        closeText.setCompoundDrawablesWithIntrinsicBounds(drawable, drawable2, null, null);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close message and event 1070 go out only when import settings are active or
                // location setup is not; otherwise the activity just finishes.
                if (VidaaApplication.importSettingsActive || !VidaaApplication.locationSetupActive) {
                    SdkMqttPublishManager.getInstance().sendFteClose();
                    EventBus.getDefault().post(new IntegerCodedValue(1070));
                }
                finish();
            }
        });
        toggleIcon = findViewById(R.id.all_button);
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The freshly allocated list is replaced at once by the adapter's own data.
                ArrayList<FteMqttBase> list = new ArrayList<>();
                list = eulaAdapter.getData();
                if (list.isEmpty()) {
                    return;
                }
                // The last item is the footer entry appended in parseEulaPage, so its value stands
                // for the select-all state. If no "info" page was parsed, the list is empty and
                // nothing is toggled.
                selectAll = list.get(list.size() - 1).getValue() != 1;
                // Example: a footer value of 1 gives selectAll false and the icon is cleared; any
                // other value gives true and the select icon is shown. toggleItem then flips that
                // footer row.
                if (selectAll) {
                    toggleIcon.setImageResource(R.drawable.fte_all_select);
                } else {
                    toggleIcon.setImageBitmap(null);
                }
                eulaAdapter.toggleItem(list.size() - 1, true);
            }
        });
        skipText = findViewById(R.id.first_button);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSkipDialog();
            }
        });
        confirmButton = findViewById(R.id.second_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<FteMqttBase> list = new ArrayList<>();
                list = eulaAdapter.getData();
                confirmEula(list);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // Parsing happens before the adapter is created on the next lines, so the adapter receives
        // the parsed acrSettingSwitch and aacrList instead of the initial empty lists.
        infoJson = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(infoJson)) {
            parseEulaPage(infoJson);
        }
        eulaAdapter = new AacrAdapter(this,acrSettingSwitch,aacrList);
        eulaAdapter.setListener(new AacrAdapter.AacrListener() {
            @Override
            public void onTotalSwitchChanged(boolean isChecked) {
                // The confirm button follows the adapter's overall switch state.
                setConfirmEnabled(isChecked);
            }

            @Override
            public void onSubSwitchChanged(boolean isChecked) {
                // A sub-switch change updates selectAll and the icon in the same way the toggle
                // click does.
                selectAll = isChecked;
                if (selectAll) {
                    toggleIcon.setImageResource(R.drawable.fte_all_select);
                } else {
                    toggleIcon.setImageBitmap(null);
                }
            }

            @Override
            public void onItemClicked(String id, String name) {
                // Here id is the row's detail URL and name is the row id, matching the parameters
                // of loadDetail.
                loadDetail(id, name);
            }
        });
        eulaAdapter.setItems(eulaList);
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(eulaAdapter);
        // Runs after setListener and setItems, so it works on the parsed rows with the listener
        // already attached.
        eulaAdapter.updateTotalState();
        // Registering lets onTypeEvent and onCodeEvent receive events; onDestroy unregisters.
        registerEventBus();
    }

    private void confirmEula(final ArrayList<FteMqttBase> list) {
        // A missing or blank notice id skips the check. Example: if the notice id is
        // "pn8_advertisement" and that row's value is 0, the warning is shown and nothing is sent
        // until its second button is pressed.
        if (unCheckNotice != null && !unCheckNotice.getId().isBlank()) {
            for (int i = 0; i < list.size(); i++) {
                FteMqttBase mqttBase = list.get(i);
                if (unCheckNotice.getId().equals(mqttBase.getId()) &&  mqttBase.getValue()==0) {
                    showUncheckDialog(list);
                    return;
                }

            }
        }
        sendEulaConfig(list);
    }

    /**
     * The progress dialog opened here is dismissed on HTTP success, or later by the MQTT "detail"
     * reply handled in onCodeEvent when the URL is empty or the request fails.
     */
    private void loadDetail(final String url, final String name) {
        DialogHelper.showProgress(context);
        if (TextUtils.isEmpty(url)) {
            sendDetailRequest(name);
        } else {
            ApiClient.getWithUrl(url, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    DialogHelper.dismissDialog();
                    // The enhance variant of the dialog is chosen only when the row id is
                    // "pn4_enhance".
                    showDetailDialog(response, name, TextUtils.equals(name,"pn4_enhance"));
                }

                @Override
                public void onError(int code) {
                    sendDetailRequest(name);
                }
            }, true);
        }
    }



    private void parseEulaPage(String jsonString) {
        FteMqttBean mqttBean = JsonUtils.fromJson(jsonString, FteMqttBean.class);
        // Only pages named "EULA" are read; any other page leaves every field at its default.
        if (mqttBean != null && !TextUtils.isEmpty(mqttBean.getPage())) {
            if (mqttBean.getPage().equals("EULA")) {
                skipItem = new FteMqttBase();
                skipItem = mqttBean.getData().getSkip();
                eulaList = mqttBean.getData().getEulaList();
                unCheckNotice = mqttBean.getData().getUnCheckNotice();
                // hasAd and the strings below are reset before the scan, so a page without an
                // advertisement row leaves them false or empty.
                hasAd = false;
                showAcr = mqttBean.getData().isShowAcrSetting();
                aacrList = mqttBean.getData().getAacrList();
                if (aacrList != null && aacrList.size() > 0) {
                    hasAacr = true;
                }
                acrSettingSwitch = mqttBean.getData().getAcrSettingSwitch();
                adsCheck = "";
                adsName = "";
                enhanceName = "";
                adsDetail = "";
                if (eulaList != null && eulaList.size() >= 0) {
                    for (int i = 0; i < eulaList.size(); i++) {
                        // If several rows match, the last match wins, since each match overwrites
                        // the fields.
                        if (eulaList.get(i).getId().equals("pn8_advertisement")) {
                            hasAd = true;
                            adsCheck = mqttBean.getData().getCheckAds();
                            adsName = eulaList.get(i).getName();
                            adsDetail = mqttBean.getData().getAdsDetail();
                        }else if(eulaList.get(i).getId().equals("pn4_enhance")){
                            enhanceName = eulaList.get(i).getName();
                        }
                    }
                    Logger.info("MFTE_INFO_MQTT_INFO", "hasAd:" + hasAd);
                    // The footer row gets only a name; the select-all toggle works on it, and
                    // sendEulaConfig drops it by stopping one short of the end.
                    FteMqttBase equipmentNumber = new FteMqttBase();
                    equipmentNumber.setName(context.getResources().getString(R.string.fte_acr_version));
                    eulaList.add(equipmentNumber);
                }
            }
        }
    }

    private void sendEulaConfig(ArrayList<FteMqttBase> list) {
        // The progress dialog is shown even when the list is empty and nothing is sent.
        DialogHelper.showProgress(context);
        if (list != null && list.size() > 0) {
            FteSendUlaBean bean = new FteSendUlaBean();
            FteSendUlaBeanData data = new FteSendUlaBeanData();
            ArrayList<FteSendUla> eulaList = new ArrayList<>();
            // the last item is the appended footer entry and is not sent
            int end = list.size() - 1;
            // Example: with four rows (three real plus the footer), indexes 0 to 2 are sent.
            for (int i = 0; i < end; i++) {
                FteMqttBase mqttBase = list.get(i);
                FteSendUla item = new FteSendUla();
                item.setId(mqttBase.getId());
                item.setName(mqttBase.getName());
                item.setValue(mqttBase.getValue());
                eulaList.add(item);
            }
            data.setEulaList(eulaList);
            // When the page had an aacr list, the adapter's beans are sent; otherwise its selected
            // switch list is sent.
            if(hasAacr) {
                data.setAacrList(eulaAdapter.getBeans());
            }else{
                data.setAcrSettingSwitch(eulaAdapter.getSelected());
            }
            bean.setData(data);
            Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(bean));
            // The timeout starts before publishing and is cancelled in onCodeEvent when a 1049 or
            // 1050 reply arrives.
            FteBleManager.getInstance(context).startUlaTimeout();
            SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(bean));
        }
    }

    private void sendDetailRequest(String name) {
        // This timeout is cancelled in onCodeEvent when a reply with action "detail" arrives.
        FteBleManager.getInstance(context).startUlaDetailTimeout();
        FteSendUlaDetailBeanData data = new FteSendUlaDetailBeanData();
        // The request's id field carries the row id passed to loadDetail.
        data.setId(name);
        FteSendUlaDetailBean bean = new FteSendUlaDetailBean();
        bean.setData(data);
        Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(bean));
        SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(bean));
    }

    private void setConfirmEnabled(boolean flag) {
        // The button is dimmed to 0.3 alpha and made non-clickable instead of disabled, so its
        // look and its click handling change together.
        confirmButton.setClickable(flag);
        confirmButton.setAlpha(flag ? 1.0f : 0.3f);
    }


    private void showImportBackupDialog(final ArrayList<ImportBackupBean> backups) {
        // If a backup list is already showing, the new backups are ignored.
        if (importBackupDialog != null && importBackupDialog.isShowing()) {
            return;
        }
        importBackupDialog = new BackupListDialog(context);
        importBackupDialog.setData(getResources().getString(R.string.fte_import_title),
                getResources().getString(R.string.fte_import_content), backups,
                getResources().getString(R.string.fte_import_first),
                getResources().getString(R.string.fte_import_second));
        importBackupDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgressMessage(context, context.getString(R.string.setting_loading_msg));
                FteSendImportBack fteSendImportBack = new FteSendImportBack();
                FteSendImportBackData data = new FteSendImportBackData();
                int pos = importBackupDialog.getSelectedPosition();
                // Example: with two backups and a selected position of 2, the check fails and data
                // is sent with no item, the same as declining.
                if (CollectionUtil.isEmptyList(backups) || backups.size() <= pos) {
                    //data 里面返回空对象
                } else {
                    // Five fields of the chosen backup are copied into the send bean; a null entry
                    // also leaves data empty.
                    ImportBackupBean importBackupBean = backups.get(importBackupDialog.getSelectedPosition());
                    if (importBackupBean != null) {
                        ImportBackupSendBean importBackupSendBean = new ImportBackupSendBean();
                        importBackupSendBean.setAppJson(importBackupBean.getAppJson());
                        importBackupSendBean.setBackupName(importBackupBean.getBackupName());
                        importBackupSendBean.setLivetvchannels(importBackupBean.getLivetvchannels());
                        importBackupSendBean.setTypeCode(importBackupBean.getTypeCode());
                        importBackupSendBean.setUniqueId(importBackupBean.getUniqueId());
                        data.setItem(importBackupSendBean);
                    }
                }
                fteSendImportBack.setData(data);
                Logger.info("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(fteSendImportBack));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendImportBack));
                // The loading progress shown above is left open and is dismissed by a later event
                // handler.
                importBackupDialog.dismiss();
            }
        });
        importBackupDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgressMessage(context, context.getString(R.string.setting_loading_msg));
                // Declining always sends an empty data object.
                FteSendImportBack fteSendImportBack = new FteSendImportBack();
                FteSendImportBackData data = new FteSendImportBackData();
                //data 里面返回空对象
                fteSendImportBack.setData(data);
                Logger.info("MFTE_INFO_MQTT_CONNECT", "FTE_MQTT_CONNECT_SUCCESS:" + new Gson().toJson(fteSendImportBack));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendImportBack));
                importBackupDialog.dismiss();
            }
        });
        importBackupDialog.show();
    }

    /**
     * The dialog cannot be cancelled by touching outside or by Back, so the user must pick one of
     * its two buttons.
     */
    private void showEulaDialog() {
        if (eulaDialog != null && eulaDialog.isShowing()) {
            return;
        }
        eulaDialog = new ConfirmDialog(context);
        eulaDialog.setContent(getResources().getString(R.string.fte_waiting_title), getResources().getString(R.string.fte_waiting_content),
                2131493142, getResources().getString(R.string.fte_waiting_second), getResources().getString(R.string.fte_confirm_first));
        eulaDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgress(context);
                // The positive button reconnects to the TV behind a progress dialog; the replies
                // are handled in onTypeEvent.
                FteBleManager.getInstance(context).connectTvAndRecord();
                eulaDialog.dismiss();
            }
        });
        eulaDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event 1064 is handled in onTypeEvent by finishing this activity.
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                eulaDialog.dismiss();
            }
        });
        eulaDialog.setCanceledOnTouchOutside(false);
        eulaDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        eulaDialog.setCancelable(false);
        eulaDialog.show();
    }

    private void showSkipDialog() {
        // A new dialog is built on each click, using the texts from the parsed skip entry.
        skipDialog = new MessageDialog(context);
        skipDialog.setContentWithIcon(skipItem.getTitle(),
                skipItem.getContent(), -1, skipItem.getConfirm(), "");
        skipDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showProgress(context);
                FteSendSkipBean bean = new FteSendSkipBean();
                // Skipping publishes page "EULA" with action "select", then posts 1064, which
                // finishes this activity through onTypeEvent.
                bean.setPage("EULA");
                bean.setAction("select");
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(bean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(bean));
                skipDialog.dismiss();
                EventBus.getDefault().post(new IntegerCodedValue(1064));
            }
        });
        skipDialog.show();
    }

    private void showDetailDialog(String detail, String name, boolean hasEnhance) {
        String newDetail = detail;
        // For the "eula" row, the detail is a JSON list of consent entries whose contents are
        // joined with CRLF; if parsing yields null, the raw text is shown. Example: entries "A"
        // and "B" become "A\r\nB\r\n".
        if (name.equals("eula")) {
            Type type = (new TypeToken<List<EulaConsentData>>() {
            }).getType();
            List<EulaConsentData> consentList = JsonUtils.fromJsonType(detail, type);
            if (consentList != null) {
                StringBuilder builder = new StringBuilder();
                for (EulaConsentData data : consentList) {
                    builder.append(data.getContent());
                    builder.append("\r\n");
                }
                newDetail = builder.toString();
            }
        }
        // The enhance dialog gets the ACR switch data and enhanceName; the other dialog gets the
        // advertisement fields and null lists.
        if (hasEnhance) {
            detailDialog = new FteInfoDialog(this, this, newDetail, name, eulaAdapter, false, showAcr, "", enhanceName, "", eulaAdapter.getSelected(),eulaAdapter.getBeans());
        } else {
            detailDialog = new FteInfoDialog(this, this, newDetail, name, eulaAdapter, hasAd, false, adsCheck, adsName, adsDetail, null, null);
        }
        detailDialog.show();
    }

    private void showUncheckDialog(final ArrayList<FteMqttBase> list) {
        uncheckDialog = new MessageDialog(context);
        uncheckDialog.setContentWithIcon(unCheckNotice.getTitle(),
                unCheckNotice.getContent(), -1, unCheckNotice.getCancel(), unCheckNotice.getConfirm());
        uncheckDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button only closes the warning, so the user can go back and check the
                // row.
                uncheckDialog.dismiss();
            }
        });
        uncheckDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uncheckDialog.dismiss();
                // The second button sends the list as it stands, with the row still unchecked.
                sendEulaConfig(list);
            }
        });
        uncheckDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of Back is handled here, in the same way as the close text; other keys
        // and actions go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (eulaDialog != null && eulaDialog.isShowing()) {
                // 如果对话框是打开的，阻止返回操作
                return true;
            }
            if (VidaaApplication.importSettingsActive || !VidaaApplication.locationSetupActive) {
                SdkMqttPublishManager.getInstance().sendFteClose();
                EventBus.getDefault().post(new IntegerCodedValue(1070));
            }
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is cleared after the activity finishes, so later 1008/1082 and 1009-group
        // events no longer reopen the waiting dialog.
        VidaaApplication.ulaSetupActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerEventBus at the end of initView.
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If fine location permission is missing on resume, the connection is dropped and 1064 is
        // posted, which finishes this activity.
        if (!PermissionUtils.hasAllPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        Logger.debug("type == " + event.getCode());
        switch (event.getCode()) {
            case 1008:
            case 1082:
                // The waiting dialog is shown only while the EULA setup flag is set.
                if (VidaaApplication.ulaSetupActive) {
                    showEulaDialog();
                }
                break;
            case 1064:
                finish();
                break;
            case 1009:
            case 1066:
            case 1089:
            case 1098:
                // Same as above, but the progress dialog is dismissed first.
                if (VidaaApplication.ulaSetupActive) {
                    DialogHelper.dismissDialog();
                    showEulaDialog();
                }
                break;
            case 1048:
                // Closes both the progress dialog and the waiting dialog if it is open.
                DialogHelper.dismissDialog();
                if (eulaDialog != null && eulaDialog.isShowing()) {
                    eulaDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        switch (event.code) {
            case 1049:
            case 1050: {
                // Any 1049 or 1050 reply cancels the confirm timeout, even before the page is
                // checked.
                FteBleManager.getInstance(context).cancelUlaTimeout();
                Logger.info("MFTE_INFO_MQTT_INFO", "ULA_ACTIVITY:" + event.getValue());
                FteMqttBean mqttBean = JsonUtils.fromJson(event.getValue(), FteMqttBean.class);
                if (mqttBean != null && !TextUtils.isEmpty(mqttBean.getPage())) {
                    if (mqttBean.getPage().equals("EULA")) {
                        DialogHelper.dismissDialog();
                        // An "eula_state" action only dismisses the progress dialog.
                        if (!mqttBean.getAction().equals("eula_state")) {
                            if (mqttBean.getAction().equals("toast")) {
                                SnackbarHelper.getInstance().showErrorSnackbar(this, mqttBean.getData().getContent());
                            } else if (mqttBean.getAction().equals("detail")) {
                                FteBleManager.getInstance(context).cancelUlaDetailTimeout();
                                // A detail reply that arrives while a detail dialog is already
                                // open is dropped.
                                if (detailDialog != null && detailDialog.isShowing()) {
                                    return;
                                }
                                // Both an id and a detail are required; otherwise an error
                                // snackbar is shown.
                                if (mqttBean.getData() != null && !TextUtils.isEmpty(mqttBean.getData().getId())
                                        && !TextUtils.isEmpty(mqttBean.getData().getDetail())) {
                                    if (mqttBean.getData().getId().equals("pn4_enhance")) {
                                        showDetailDialog(mqttBean.getData().getDetail(), mqttBean.getData().getId(), true);
                                    } else {
                                        showDetailDialog(mqttBean.getData().getDetail(), mqttBean.getData().getId(), false);
                                    }
                                } else {
                                    SnackbarHelper.getInstance().showErrorSnackbar(this, getResources().getString(2131624758));
                                }
                            }
                        }
                    } else if (mqttBean.getPage().equals("Account")) {
                        // Backup lists are shown only when neither login nor link setup is active;
                        // otherwise the progress dialog is just dismissed.
                        if (!VidaaApplication.loginActive && !VidaaApplication.linkSetupActive) {
                            if (mqttBean.getAction().equals("backup")) {
                                DialogHelper.dismissDialog();
                                showImportBackupDialog(mqttBean.getData().getBackup());
                            }
                        } else {
                            DialogHelper.dismissDialog();
                        }
                    } else if (!mqttBean.getPage().equals("Finish") && !mqttBean.getPage().equals("NetflixGuide")) {
                        DialogHelper.dismissDialog();
                    } else {
                        DialogHelper.dismissDialog();
                        finish();
                    }
                }
                break;
            }
            case 1084:
                // The event value is passed through as the link to open.
                ActivityLauncher.openFteLink(this, event.getValue());
                break;
            case 1096:
                // The open detail dialog is closed before the adapter is refreshed with the switch
                // and aacr lists parsed from the event value.
                if(detailDialog != null){
                    detailDialog.dismiss();
                }
                FteMqttBeanData odetailData = JsonUtils.fromJson(event.getValue(), FteMqttBeanData.class);
                if(odetailData != null){
                    eulaAdapter.refreshData(odetailData.getAcrSettingSwitch(),odetailData.getAacrList());
                }
            default:
                break;
        }
    }

}
