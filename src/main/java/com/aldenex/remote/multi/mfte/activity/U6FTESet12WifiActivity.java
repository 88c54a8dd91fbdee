/*
 * Drives a network-setup step over BLE. It parses a JSON payload that describes either a Wi-Fi
 * list or Ethernet mode, renders the SSID field, password field and connect button to match, and
 * sends the user's choice through the FteBleManager singleton. The mode flag autoConnect lives on
 * that shared manager: it is false for Ethernet and true otherwise, and most methods branch on it.
 * Results arrive asynchronously through EventBus as BLE status messages, integer-coded events and
 * string-coded events. These retry the connection, show failure dialogs, select a list entry,
 * deliver a fresh list or open the next setup page. initView binds every view the other methods
 * touch, parses the intent payload and only then registers for events.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multi.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multi.view.U6EditInputView;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanDataEnergyInfo;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.got.FteBleBeanDataWifiInfo;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendEnergy;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendEnergyData;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendEthernetChangeType;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendEthernetConnect;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendEthernetData;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendWifiRefresh;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendWifiSelect;
import com.aldenex.remote.multicomm.sdk.fte.bean.ble.send.FteSendWifiSelectData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;

import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;

import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;

import app.popup.FteBlePopup;

import account.ActivityLauncher;
import account.InputValidatorBinder;

import app.common.JsonUtils;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class U6FTESet12WifiActivity extends BaseActivity {
    /**
     * Non-cancellable dialog shown on BLE failures. While it is up, showConnectFailDialog does
     * nothing and the hardware back key neither disconnects nor finishes.
     */
    private ConfirmDialog errorDialog;
    /**
     * Recreated on each showing; its text and its two button actions differ between Wi-Fi mode and
     * Ethernet mode.
     */
    private MessageDialog connectFailDialog;

    /**
     * Filled from the intent extra "info"; when it is empty, initView asks the manager for the
     * list instead.
     */
    private String infoJson = "";
    /**
     * Position in wifiList of the chosen network, or -1 when nothing is chosen; the connect button
     * reads wifiList at this index.
     */
    private int selectedIndex = -1;
    /**
     * Replaced wholesale on every parsed Network payload, so it always reflects the last list the
     * device reported.
     */
    private List<FteBleBeanDataWifiInfo> wifiList;

    private ImageView backIcon;

    private ImageView refreshIcon;
    private Animation refreshAnimation;
    private TextView titleText;
    private TextView subtitleText;

    private TextView ssidText;
    private U6EditInputView passwordInput;
    private Button connectButton;

    private FteBlePopup wifiListPopup;
    /**
     * Retry budget for code 1009. Each connect press resets it to 5, code 1066 sets it to 0, and
     * every 1009 event decrements it.
     */
    private int reconnectCount = 5;

    /**
     * Last chosen network; refreshPageState matches its SSID against a newly received list to keep
     * the selection.
     */
    private FteBleBeanDataWifiInfo selectedWifi = new FteBleBeanDataWifiInfo();

    private String fromPage = "";  //来源页面

    /**
     * Compared with >= in updateConnectButton, so it is the shortest password that enables
     * connect: 0, 5 or 8 as set by applySecType.
     */
    private int passwordMaxLength = 5;

    /**
     * Shows progress, sends the energy reply with the given confirm flag (1 from the first button,
     * 0 from the second), asks the manager to reconnect the TV, then closes the dialog.
     */
    private void sendEnergyConfirm(MessageDialog dialog,Context context,int confirm){
        DialogHelper.showProgress(context);
        FteSendEnergy bean = new FteSendEnergy();
        FteSendEnergyData data = new FteSendEnergyData();
        data.setConfirm(confirm);
        bean.setData(data);
        FteBleManager.getInstance(context).sendEnergy(bean);
        FteBleManager.getInstance(context).connectTvAndRecord();
        dialog.dismiss();
    }

    /**
     * Only a payload whose page is "Network" changes state. Type "Ethernet" turns autoConnect off,
     * and any other type, or missing data, turns it on. A null bean or another page leaves
     * autoConnect and wifiList as they were, but refreshPageState still redraws the page.
     */
    private void parseBleInfo(String infoJson){
        Logger.info("MFTE_INFO_BLUE","initData:" + infoJson);

        FteBleBean bean = JsonUtils.fromJson(infoJson, FteBleBean.class);
        if(bean != null && !TextUtils.isEmpty(bean.getPage()) && bean.getPage().equals("Network")){
            if(bean.getData() != null){

                String type = bean.getData().getType();
                if(!TextUtils.isEmpty(type) && type.equals("Ethernet")){
                    FteBleManager.getInstance(context).autoConnect = false;
                }else{
                    FteBleManager.getInstance(context).autoConnect = true;
                }

                // The fresh list is overwritten at once by the payload's list; wifiList is
                // replaced even in Ethernet mode.
                wifiList = new ArrayList<>();
                wifiList = bean.getData().getWifiList();
            }else{
                FteBleManager.getInstance(context).autoConnect = true;
            }

        }

        // Runs on every parse, so each new list or mode redraws the title, refresh icon and SSID
        // field.
        refreshPageState();

    }

    /**
     * Handles code 1063, where position comes from the list popup. selectedIndex takes the
     * position before the range check. An in-range position copies that network into selectedWifi,
     * shows its SSID and sets the password rules from its security type. Otherwise the SSID field
     * and password are cleared.
     */
    private void selectWifi(int position){
        selectedIndex = position;
        if(!CollectionUtil.isEmptyList(wifiList) && wifiList.size() > position){
            selectedWifi = new FteBleBeanDataWifiInfo();
            selectedWifi = wifiList.get(position);
            applySecType(wifiList.get(position).getSecType());
            ssidText.setText(wifiList.get(position).getSSID());
            // A tap toggles the popup: it closes an open one, or builds a new one sized to the
            // list with the current position highlighted.
            ssidText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(wifiListPopup != null && wifiListPopup.isShowing()) {
                        wifiListPopup.dismiss();
                    }else{
                        // Switches the SSID icon to its expanded look while the popup is open.
                        setSsidIcon(R.drawable.fte_ic_wifi_menu_click_folding);
                        wifiListPopup = new FteBlePopup(context,wifiList.size());
                        wifiListPopup.setItemsWithSelection((ArrayList) wifiList,position);
                        wifiListPopup.setTargetView(ssidText);
                        wifiListPopup.showBelow(ssidText);
                    }

                }
            });
        }else{
            // Security type 0 hides and empties the password field, so nothing stale is sent.
            applySecType(0);
            ssidText.setText("");
            // A no-op listener replaces any earlier popup listener, so an empty list cannot open
            // the popup.
            ssidText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // SSID text changes re-evaluate the connect button, because its state depends on the field
        // being non-empty.
        ssidText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConnectButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Produces three layouts. Ethernet mode shows the network title, a hidden refresh icon and a
     * press-Ethernet prompt. Wi-Fi mode with no networks shows the Wi-Fi title and an empty SSID.
     * Wi-Fi mode with networks tries to keep the previous choice by SSID, otherwise it clears the
     * selection.
     */
    private void refreshPageState(){
        String ssid = "";
        boolean isCurrent = false;
        // Entered in Ethernet mode, or in Wi-Fi mode when the list is empty; both cases clear the
        // selection below.
        if(!FteBleManager.getInstance(context).autoConnect || CollectionUtil.isEmptyList(wifiList)){
            if(FteBleManager.getInstance(context).autoConnect){
                refreshIcon.setVisibility(View.VISIBLE);
                setSsidIcon(R.drawable.fte_ic_wifi_loading);
                titleText.setText(getResources().getString(R.string.fte_not_wifi_title));
                subtitleText.setText(getResources().getString(R.string.fte_not_wifi_subtitle));
            }else{
                // The refresh icon becomes INVISIBLE rather than GONE, so the header keeps its
                // layout in Ethernet mode.
                refreshIcon.setVisibility(View.INVISIBLE);

                setSsidIcon(R.drawable.fte_ic_wifi_folding);
                titleText.setText(getResources().getString(R.string.fte_not_network_title));
                subtitleText.setText(getResources().getString(R.string.fte_not_network_subtitle));
            }

            applySecType(0);

            selectedIndex = -1;

            if(FteBleManager.getInstance(context).autoConnect){
                ssidText.setText("");
            }else{
                // In Ethernet mode the SSID field holds a prompt, not a network name;
                // updateConnectButton enables connect in this mode anyway.
                ssidText.setText(getResources().getString(R.string.fte_press_ethernet));
            }

            // A no-op listener replaces any popup listener from an earlier list, so the field
            // stops opening a popup.
            ssidText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            refreshIcon.setVisibility(View.VISIBLE);
            setSsidIcon(R.drawable.fte_ic_wifi_loading);
            titleText.setText(getResources().getString(R.string.fte_not_wifi_title));
            subtitleText.setText(getResources().getString(R.string.fte_not_wifi_subtitle));
            // keep the previous selection if that network is still in the list
            FteBleBeanDataWifiInfo bleWifi = selectedWifi;
            // Example: if "HomeNet" was chosen at index 2 and the refreshed list has it at index
            // 0, selectedIndex becomes 0 and its security type is reapplied. A password already
            // typed is kept unless the new type is 0.
            if(bleWifi != null && !TextUtils.isEmpty(bleWifi.getSSID())){
                ssid = bleWifi.getSSID();

                for(int i = 0;i < wifiList.size();i++){
                    FteBleBeanDataWifiInfo wifi = wifiList.get(i);
                    // The first entry with a matching SSID wins because of the break; duplicate
                    // SSIDs later in the list are never chosen.
                    if(wifi.getSSID().equals(ssid)){
                        if(selectedWifi != null){
                            selectedWifi = new FteBleBeanDataWifiInfo();
                            selectedWifi = wifi;
                            selectedIndex = i;
                            isCurrent = true;
                            applySecType(wifi.getSecType());

                            ssidText.setText(selectedWifi.getSSID());

                            break;
                        }
                    }
                }
            }
            // The previous network is gone from the new list, so the selection is cleared and the
            // password field is hidden.
            if(!isCurrent){

                selectedIndex = -1;

                applySecType(0);

                ssidText.setText("");
            }
            ssidText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(wifiListPopup != null && wifiListPopup.isShowing()) {
                        wifiListPopup.dismiss();
                    }else{
                        setSsidIcon(R.drawable.fte_ic_wifi_menu_click_folding);
                        wifiListPopup = new FteBlePopup(context,wifiList.size());
                        // Unlike selectWifi, this popup opens without a highlighted position.
                        wifiListPopup.setItems((ArrayList) wifiList);
                        wifiListPopup.setTargetView(ssidText);
                        wifiListPopup.showBelow(ssidText);
                    }

                }
            });
        }
        ssidText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConnectButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Maps security type to password rules. Types 1 and 4 need at least 5 characters, with the
     * field capped at 64. Type 0 hides and clears the field and needs none. Any other value needs
     * at least 8, with the field capped at 63. Example: type 3 gives passwordMaxLength 8 and
     * setEditLength(63).
     */
    private void applySecType(int secType){
        switch (secType){
            case 1:
            case 4:
                passwordMaxLength = 5;
                passwordInput.setVisibility(View.VISIBLE);
                passwordInput.setEditLength(64);
                break;
            case 0:
                passwordMaxLength = 0;
                passwordInput.setEditText("");
                passwordInput.setVisibility(View.GONE);
                break;
            default:
                passwordMaxLength = 8;
                passwordInput.setVisibility(View.VISIBLE);
                passwordInput.setEditLength(63);
                break;
        }
    }

    /**
     * Ethernet mode always enables connect. Wi-Fi mode needs non-empty SSID text and a password at
     * least passwordMaxLength long. Example: with threshold 8, a 7-character password keeps it
     * disabled and an 8-character one enables it.
     */
    private void updateConnectButton(){
        if(!FteBleManager.getInstance(context).autoConnect){
            setConnectEnabled(true);
        }else{
            if(!TextUtils.isEmpty(ssidText.getText().toString()) && passwordInput.getEdit().length() >= passwordMaxLength){
                setConnectEnabled(true);
            }else{
                setConnectEnabled(false);
            }
        }
    }

    /**
     * The icon sits on the left edge when LocaleChannels.isDomesticLocale() is true, and on the
     * right edge otherwise.
     */
    private void setSsidIcon(int imgId){
        if(LocaleChannels.isDomesticLocale()){
            ssidText.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(imgId), null, null, null);
        }else{
            ssidText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(imgId), null);
        }
    }

    /**
     * Disabling only turns off clickability and dims the button to 30% alpha; the view's enabled
     * state is never changed.
     */
    private void setConnectEnabled(boolean enabled){
        connectButton.setClickable(enabled);
        connectButton.setAlpha(enabled ? 1.f : 0.3f);
    }

    /**
     * Does nothing while the activity is finishing or while either dialog is already showing, so
     * an open error dialog takes priority. In Wi-Fi mode the buttons open system Wi-Fi settings or
     * retry BLE. In Ethernet mode they retry the TV connection or switch the device to Wi-Fi.
     */
    private void showConnectFailDialog(){
        if(!isFinishing()) {
            if((connectFailDialog == null || !connectFailDialog.isShowing()) && (errorDialog == null || ! errorDialog.isShowing())) {
                connectFailDialog = new MessageDialog(context);
                if(FteBleManager.getInstance(context).autoConnect){
                    connectFailDialog.setContentWithIcon(getResources().getString(R.string.fte_message_title),getResources().getString(R.string.fte_not_wifi_title) , R.drawable.fte_info_wifi, getResources().getString(R.string.fte_message_wifi_firstbtn_title), getResources().getString(R.string.fte_btn_back));
                    connectFailDialog.setFirstListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This button opens settings without dismissing the dialog, so the
                            // dialog is still up when the user returns.
                            ActivityLauncher.openWifiSettings(v.getContext());
                        }
                    });
                    connectFailDialog.setSecondListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.showProgress(context);
                            FteBleManager.getInstance(context).connectBle();
                            connectFailDialog.dismiss();
                        }
                    });
                }else{
                    connectFailDialog.setContentWithIcon(getResources().getString(R.string.fte_message_ethernet_title),getResources().getString(R.string.fte_message_ethernet_subtitle) , R.drawable.fte_info_wifi, getResources().getString(R.string.fte_message_ethernet_firstbtn_title), getResources().getString(R.string.fte_message_ethernet_secondbtn_title));
                    connectFailDialog.setFirstListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.showProgress(context);
                            FteBleManager.getInstance(context).connectTvAndRecord();
                            connectFailDialog.dismiss();
                        }
                    });
                    connectFailDialog.setSecondListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switching the device to Wi-Fi needs a ready BLE link. Without one,
                            // BLE is reconnected first and the switch request is not sent.
                            if(FteBleManager.getInstance(context).isReadyToSend()){
                                FteSendEthernetChangeType ft = new FteSendEthernetChangeType();
                                FteSendEthernetData dt = new FteSendEthernetData();
                                dt.setType("wifi");
                                ft.setData(dt);

                                DialogHelper.showProgress(context);
                                FteBleManager.getInstance(context).sendWifiSelectJson(new Gson().toJson(ft));
                            }else{
                                DialogHelper.showProgress(context);
                                FteBleManager.getInstance(context).connectBle();
                            }
                            connectFailDialog.dismiss();
                        }
                    });
                }
                connectFailDialog.show();
            }
        }
    }

    /**
     * Closes any connect-fail dialog first, so only one failure dialog is visible. The positive
     * button posts 1079, which onTypeEvent handles by dismissing this dialog and reconnecting BLE.
     * The negative button posts 1064, which onTypeEvent handles by finishing the activity.
     */
    private void showErrorDialog(){
        if(!isFinishing()) {
            if((errorDialog == null || !errorDialog.isShowing())) {
                if(connectFailDialog != null && connectFailDialog.isShowing()){
                    connectFailDialog.dismiss();
                }

                errorDialog = new ConfirmDialog(context);
                if(FteBleManager.getInstance(context).autoConnect) {
                    errorDialog.setContent(getResources().getString(R.string.fte_error_title), getResources().getString(R.string.fte_error_subtitle), R.drawable.fte_info_wifi, getResources().getString(R.string.fte_error_firstbtn_title), getResources().getString(R.string.fte_error_secondbtn_title));
                }else{
                    errorDialog.setContent(getResources().getString(R.string.fte_error_title),getResources().getString(R.string.fte_error_ethernet_subtitle) , R.drawable.fte_info_wifi, getResources().getString(R.string.fte_error_firstbtn_title), getResources().getString(R.string.fte_error_secondbtn_title));
                }

                errorDialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new IntegerCodedValue(1079));
                    }
                });

                errorDialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new IntegerCodedValue(1064));
                        // Dismissing here, after posting 1064, keeps the dialog from lingering
                        // while the activity finishes.
                        errorDialog.dismiss();
                    }
                });

                // Outside taps, cancel and the back key are all disabled, so only the two buttons
                // can close this dialog.
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Returning true consumes the back key inside the dialog; other keys fall
                        // through.
                        if (i == KeyEvent.KEYCODE_BACK){
                            return true;
                        }

                        return false;
                    }
                });
                errorDialog.setCancelable(false);
                errorDialog.show();
            }
        }
    }

    /**
     * Reads the manager's last BLE response and shows a dialog only when that response carries
     * energy info. The title, body and button labels all come from that payload. Either button
     * routes through sendEnergyConfirm with 1 or 0.
     */
    public void showEnergyDialog(Context context) {
       FteBleBean parseData = FteBleManager.getInstance(context).getResponse();
        if (null != parseData && null != parseData.getData() && null != parseData.getData().getEnergy()) {
            FteBleBeanDataEnergyInfo energy = parseData.getData().getEnergy();
            MessageDialog dialog = new MessageDialog(context);
            dialog.setContentAltIcon(energy.getTitle(),energy.getContent(),energy.getConfirm(),energy.getCancel());
            dialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEnergyConfirm(dialog,context,1);
                }
            });
            dialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEnergyConfirm(dialog,context,0);
                }
            });
            dialog.show();
        }
    }

    /**
     * Back on ACTION_DOWN disconnects BLE and finishes, unless the error dialog is showing. In
     * both cases the key-down is consumed and super never sees it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if(errorDialog == null || !errorDialog.isShowing()){
                    FteBleManager.getInstance(context).disconnectBle();
                    finish();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    };


    /**
     * Clears the application-wide wifiSetupActive flag after finishing; code 1009 checks that flag
     * before scheduling another retry.
     */
    @Override
    public void finish() {
        super.finish();
        VidaaApplication.wifiSetupActive = false;
    }

    /**
     * Delivered on the main thread, so the dialogs and views can be touched directly. Failures of
     * a set, list or setup operation hide progress and show the error dialog. A successful set
     * closes that dialog. A failed refresh stops the spinner, while a successful refresh arrives
     * as code 1065 in onCodeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(EventSBoxBleMsg msg) {
        if (msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_SET)) {
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_SUCCESS)) {
                if(errorDialog != null && errorDialog.isShowing()){
                    errorDialog.dismiss();
                }
            } else if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogHelper.dismissDialog();

                showErrorDialog();
            }
        } else if(msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST)){
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogHelper.dismissDialog();

                showErrorDialog();
            }
        } else if(msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP)){
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                DialogHelper.dismissDialog();

                showErrorDialog();
            }
        } else if(msg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST_REFRESH)){
            if (msg.getResult().equals(EventSBoxBaseMsg.STATUS_FAILED)) {
                refreshIcon.clearAnimation();
                refreshIcon.setImageResource(R.drawable.fte_ic_wifi_refresh);
            }
        }
    }

    /**
     * Unregistering here stops event handlers from touching views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterEventBus();

    }

    /**
     * Checked on every resume, so fine-location permission revoked while the app was in the
     * background closes the step. The SDK connection is dropped and 1064 is posted, which finishes
     * this activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!PermissionUtils.hasAllPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})){
            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, and all views before parseBleInfo,
        // which writes to them.
        setContentView(R.layout.u6_fte_setup_set_12_wifi);

        backIcon = findViewById(R.id.back);
        // The back arrow image is chosen by locale, matching the side setSsidIcon uses.
        backIcon.setImageResource(LocaleChannels.isDomesticLocale() ? R.drawable.fte_ic_back_zh : R.drawable.fte_ic_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same effect as the hardware back key, but without the error-dialog check in
                // dispatchKeyEvent.
                FteBleManager.getInstance(context).disconnectBle();

                finish();
            }
        });

        refreshIcon = findViewById(R.id.refresh);
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinning icon stays until code 1065 brings a new list or onBleEvent reports
                // a failed refresh; both clear the animation.
                refreshIcon.setImageResource(R.drawable.fte_ic_wifi_refresh_loading);
                if(refreshAnimation == null){
                    refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.u6_fte_k_rotate_infinite);
                }
                refreshIcon.setAnimation(refreshAnimation);
                refreshIcon.startAnimation(refreshAnimation);

                FteSendWifiRefresh bean = new FteSendWifiRefresh();
                FteBleManager.getInstance(context).sendWifiRefresh(bean);

            }
        });

        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);

        ssidText = findViewById(R.id.ssid_text);
        passwordInput = findViewById(R.id.password_input);
        // An empty-state change in the password field re-evaluates the connect button alongside
        // the SSID watcher.
        passwordInput.setListener(new U6EditInputView.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean notEmpty) {
                updateConnectButton();
            }
        });

        InputValidatorBinder.bindFocusHighlight(passwordInput);

        connectButton = findViewById(R.id.connect_btn);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press restores the full budget of five 1009 retries.
                reconnectCount = 5;
                if(FteBleManager.getInstance(context).autoConnect){
                    // In Wi-Fi mode the request carries the selected network's MAC, security type,
                    // signal level and SSID, plus the typed password. Nothing is sent when the
                    // list is empty.
                    if(!CollectionUtil.isEmptyList(wifiList)){
                        FteSendWifiSelect bean = new FteSendWifiSelect();
                        FteSendWifiSelectData data = new FteSendWifiSelectData();
                        FteBleBeanDataWifiInfo wifiInfo = wifiList.get(selectedIndex);
                        data.setMacAddress(wifiInfo.getMacAddress());
                        data.setSecType(wifiInfo.getSecType());
                        data.setSignalLevel(wifiInfo.getSignalLevel());
                        data.setPassword(passwordInput.getEdit());
                        data.setSSID(wifiInfo.getSSID());
                        bean.setData(data);

                        DialogHelper.showProgress(context);
                        FteBleManager.getInstance(context).sendWifiSelect(bean);
                    }
                }else{
                    // Ethernet mode sends a bare connect request, serialized with Gson and passed
                    // through the same JSON send path.
                    FteSendEthernetConnect bean = new FteSendEthernetConnect();

                    DialogHelper.showProgress(context);
                    FteBleManager.getInstance(context).sendWifiSelectJson(new Gson().toJson(bean));
                }

            }
        });

        infoJson = getIntent().getStringExtra("info");
        fromPage = getIntent().getStringExtra("from");

        // With no payload, the snackbar text depends on whether a "from" extra was given. Progress
        // is shown and the list is requested; the reply arrives later as code 1065.
        if(TextUtils.isEmpty(infoJson)){
            if(TextUtils.isEmpty(fromPage)){
                SnackbarHelper.getInstance().showErrorSnackbar(this, getString(R.string.fte_snackbar_title));
            }else{
                SnackbarHelper.getInstance().showErrorSnackbar(this, getString(R.string.fte_error_info_subtitle));
            }
            DialogHelper.showProgress(this);
            FteBleManager.getInstance(context).requestWifiList();
        }

        // Runs even when infoJson is empty, so the page is drawn for the current autoConnect mode
        // while a requested list is pending.
        parseBleInfo(infoJson);

        // Sets the initial button state, because the listeners fire only on later edits.
        updateConnectButton();

        // Registration comes last, so no event reaches the handlers before the views and the list
        // are set up.
        registerEventBus();
    }

    /**
     * Dispatches integer-coded events, several of them posted by this activity's own dialogs and
     * by onResume.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue codedValue) {
        switch (codedValue.getCode()) {
            case 1064:
                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                finish();
                break;

            // Zeroes the retry budget, so a later 1009 shows the failure dialog at once instead of
            // retrying.
            case 1066:
                reconnectCount = 0;

                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                Logger.info("MFTE_INFO_BLUE","mReConnectNum:FTE_MQTT_CONNECT_TIMEOUT");
                FteBleManager.getInstance(context).cancelMqttConnectTimeout();

                DialogHelper.dismissDialog();

                showConnectFailDialog();
                break;

            // Closes any connect-fail dialog and cancels the pending timeout. Unless another setup
            // page is being opened, it starts a fresh timeout and publishes an empty status.
            case 1048:
                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                Logger.info("MFTE_INFO_MQTT_CONNECT","FTE_MQTT_CONNECT_SUCCESS");
                if(connectFailDialog != null && connectFailDialog.isShowing()){
                    connectFailDialog.dismiss();
                }
                FteBleManager.getInstance(context).cancelMqttConnectTimeout();
                if(!VidaaApplication.setupNavigating){
                    FteBleManager.getInstance(context).startMqttTimeout();
                    SdkMqttPublishManager.getInstance().sendFTEStatus("");
                }
                break;

            // Retries the TV connection after one second while setup is active and budget remains.
            // Example: after a connect press the count is 5, so five 1009 events schedule retries
            // (5→4…1→0) and the sixth cancels the timeout and shows the failure dialog.
            case 1009:
                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                Logger.info("MFTE_INFO_BLUE","mReConnectNum == " + reconnectCount);
                if(VidaaApplication.wifiSetupActive && reconnectCount > 0){
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FteBleManager.getInstance(context).connectTv2();
                        }
                    }, 1000);
                }else{
                    Logger.info("MFTE_INFO_BLUE","FTE_MQTT_CONNECT_TIMEOUT clearHandler");
                    FteBleManager.getInstance(context).cancelMqttConnectTimeout();

                    DialogHelper.dismissDialog();

                    showConnectFailDialog();
                }
                // The decrement runs in both branches, so the count can go below zero; every later
                // 1009 then takes the failure branch.
                reconnectCount--;
                break;

            case 1068:
                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                Logger.info("MFTE_INFO_BLUE","VIDAA_APP_FTE_ENERGY showEnergyDialog");

                // This activity is passed as the context for the energy dialog.
                showEnergyDialog(this);
                break;

            // In Ethernet mode a list refresh is requested before the snackbar is shown; Wi-Fi
            // mode only shows the snackbar.
            case 1077:
                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                if(!FteBleManager.getInstance(context).autoConnect){
                    FteSendWifiRefresh bean = new FteSendWifiRefresh();
                    FteBleManager.getInstance(context).sendWifiRefresh(bean);
                }
                SnackbarHelper.getInstance().showErrorSnackbar(this, getString(R.string.fte_snackbar_title));
                break;

            case 1078:
                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                // The flags are checked one second later, so a navigation or a pending MQTT
                // connection that begins in between suppresses the error dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!VidaaApplication.setupNavigating && !FteBleManager.getInstance(context).isMqttConnectPending()){
                            showErrorDialog();
                        }
                    }
                }, 1000);
                break;

            case 10000:
                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                setSsidIcon(R.drawable.fte_ic_wifi_loading);
                break;

            // The value carries the list position picked in the popup.
            case 1063:
                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                selectWifi(codedValue.getValue());
                break;

            // Posted by the error dialog's positive button, which closes the dialog and retries
            // BLE behind a progress indicator.
            case 1079:
                Logger.info("MFTE_INFO_BLUE","type == " + codedValue.getCode());
                errorDialog.dismiss();
                DialogHelper.showProgress(context);
                FteBleManager.getInstance(context).connectBle();
                break;

            default:
                break;
        }
    }

    /**
     * Codes 1049 and 1050 carry page JSON and route the user to the next setup step. Most branches
     * skip opening a page whose application-wide active flag is already set, so one step is not
     * started twice. Code 1065 delivers a fresh network list.
     */
    @Override
    public void onCodeEvent(StringCodedValue codedValue) {
        super.onCodeEvent(codedValue);
        switch (codedValue.code) {
            case 1049:
            case 1050:
                FteBleManager.getInstance(context).cancelMqttConnectTimeout();
                String infoJson = codedValue.getValue();
                Logger.info("MFTE_INFO_MQTT_INFO","WIFI_ACTIVITY:" + infoJson);

                FteMqttBean bean = JsonUtils.fromJson(infoJson, FteMqttBean.class);
                if(bean != null && !TextUtils.isEmpty(bean.getPage())){
                    // Location pages also set setupNavigating, which suppresses the 1048 timeout
                    // restart and the delayed 1078 error dialog, and BLE is disconnected.
                    if(bean.getPage().equals("Country") || bean.getPage().equals("ZipCode")){
                        if(!VidaaApplication.locationSetupActive){
                            ActivityLauncher.openFteLocation(this, infoJson);
                        }
                        VidaaApplication.setupNavigating = true;
                        FteBleManager.getInstance(context).disconnectBle();
                    }else if(bean.getPage().equals("EULA")){
                        if(!VidaaApplication.ulaSetupActive){
                            ActivityLauncher.openFteUla(this, infoJson);
                        }
                    }else if(bean.getPage().equals("Account")){
                        if(!VidaaApplication.loginActive){
                            // Acts only on account_state with login status 0. A stored account
                            // token leads to the link page, otherwise to login. The skip flag is
                            // passed as a string.
                            if(bean.getAction().equals("account_state")){
                                if(bean.getData().getLoginStatus() == 0){
                                    String token = PrefsUtils.getString2(context, "account_token", "");
                                    if(!TextUtils.isEmpty(token)){
                                        ActivityLauncher.openFteLink(this,"" + bean.getData().getSkipable());
                                    }else{
                                        ActivityLauncher.openLogin(context,"" + bean.getData().getSkipable());
                                    }
                                }
                            }
                        }
                    }else if(bean.getPage().equals("Voice")){
                        // Clears the name-page flag and posts 1086 before the voice page opens.
                        VidaaApplication.nameSetupActive = false;
                        EventBus.getDefault().post(new IntegerCodedValue(1086));
                        if(!VidaaApplication.voiceSetupActive){
                            ActivityLauncher.openFteVoice(this, infoJson);
                        }
                    }else if(bean.getPage().equals("TvName")){
                        if(!VidaaApplication.nameSetupActive){
                            ActivityLauncher.openFteName(this, infoJson);
                        }
                    }else if(bean.getPage().equals("CSPGuide")){
                        // This page opens without checking any active flag.
                        ActivityLauncher.openCsp(this, infoJson);
                    }else if(bean.getPage().equals("Finish")){
                        if(!VidaaApplication.finishSetupActive){
                            ActivityLauncher.openFteFinish(this, infoJson);
                        }
                        // Reaching the finish page ends this activity whether or not a finish page
                        // was already open.
                        finish();
                    }else if(bean.getPage().equals("NetflixGuide")){
                        if(!VidaaApplication.guideSetupActive){
                            ActivityLauncher.openFteGuide(this, infoJson,false);
                        }
                        // The guide page also ends this activity, opening a new guide only when
                        // none is active.
                        finish();
                    }
                }
                break;
            case 1065:
                // Stops the refresh spinner before redrawing, because parseBleInfo does not touch
                // the icon.
                refreshIcon.clearAnimation();
                refreshIcon.setImageResource(R.drawable.fte_ic_wifi_refresh);
                // Reparsing reruns refreshPageState, which keeps the previous network selected if
                // its SSID is still listed.
                parseBleInfo(codedValue.getValue());
                break;
            default:
                break;
        }
    }

}
