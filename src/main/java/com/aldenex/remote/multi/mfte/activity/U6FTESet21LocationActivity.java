/*
 * Shows a location step whose country, zone and zip-code rows are built from a JSON message passed
 * in the launching intent under "info", and later from string events 1049 and 1050. refreshData
 * parses that JSON and, when the page is Country or ZipCode, replaces the shared country, zone and
 * zip-code state. initCountry, initZone and initZipCode then show or hide each row, and
 * updateSaveButton recomputes whether Save is enabled. Integer event 1051 carries a new country
 * index: it clears zone and zip-code state and publishes only that index over MQTT. Save publishes
 * the country, the zone and, when shown, the zip code. Back, the close button and several incoming
 * events either finish the screen or raise a blocking exit dialog.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.LimitEditText;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBeanDataCountry;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBeanDataZone;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendCountryBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendCountryBeanData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendCountryBeanOnlyData;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendCountryOnlyBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendZipcodeBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendZipcodeBeanData;

import app.dialog.ConfirmDialog;
import app.popup.FteMqttPopup;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PermissionUtils;
import app.util.SnackbarHelper;
import app.common.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import app.device.DeviceState;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

public class U6FTESet21LocationActivity extends BaseActivity {

    private LinearLayout countryLayout;
    private LinearLayout zoneLayout;
    private LinearLayout zipCodeLayout;
    private TextView closeButton;
    private Button saveButton;
    private TextView countryText;
    private TextView zoneText;
    private LimitEditText zipCodeEdit;
    /**
     * Null until a Country or ZipCode message supplies it; its index is the selected country and
     * is what Save sends.
     */
    private FteMqttBeanDataCountry countryData;
    private FteMqttBeanDataZone zoneData;
    /**
     * Latest raw JSON passed to refreshData, first from the intent and later from events 1049 and
     * 1050.
     */
    private String info = "";
    private ConfirmDialog dialog;
    private TextView idnNotice;
    /**
     * True only while the selected country's code equals "IDN"; while it is set, Save also needs a
     * non-empty zip code.
     */
    private boolean idnSelected = false;
    /**
     * Set when the raw JSON contains the substring zipCode anywhere; it decides whether the
     * zip-code row is shown.
     */
    private boolean zipCodeMode = false;
    /**
     * Shared by the country and zone rows, so a tap on either row while any popup is showing only
     * dismisses that popup instead of opening another.
     */
    private FteMqttPopup listPopup;
    private String zipCode;

    /**
     * Hides the row when there is no country data; otherwise redraws it with the stored index,
     * which refreshCountry writes back unchanged.
     */
    private void initCountry() {
        Logger.info("MFTE_INFO_MQTT_INFO", "initCountry");
        if (countryData == null) {
            countryLayout.setVisibility(View.GONE);
        } else {
            countryLayout.setVisibility(View.VISIBLE);
            refreshCountry(countryData.getIndex());
        }
    }

    /**
     * Puts the stored zip code in the field with the cursor at its end, e.g. "12345" gives
     * selection 5; a null or empty zip code clears the field.
     */
    private void initZipCode() {
        if (!zipCodeMode) {
            zipCodeLayout.setVisibility(View.GONE);
        } else {
            zipCodeLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(zipCode)) {
                zipCodeEdit.setText("");
            } else {
                zipCodeEdit.setText(zipCode);
                zipCodeEdit.setSelection(zipCode.length());
            }
            // Re-evaluates Save on each edit so that the IDN zip-code rule follows the typed text.
            zipCodeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSaveButton();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Hides the zone row when zoneData is null; otherwise redraws it at the stored index.
     * updateSaveButton reads this visibility.
     */
    private void initZone() {
        if (zoneData == null) {
            zoneLayout.setVisibility(View.GONE);
        } else {
            zoneLayout.setVisibility(View.VISIBLE);
            refreshZone(zoneData.getIndex());
        }
    }

    /**
     * Makes entry i of the country list current: it stores i as the index, records the entry's
     * code in DeviceState, toggles the IDN notice and rebinds the row's click handler. i must lie
     * within the country list, or get throws IndexOutOfBoundsException.
     */
    private void refreshCountry(int i) {
        // Resets the row icon to the resource also applied on every data refresh, as opposed to
        // the one set when the popup opens.
        setCountryDrawable(2131493099);
        countryData.setIndex(i);
        Logger.info("MFTE_INFO_MQTT_INFO", "refreshCountry" + i);
        final FteMqttBase fteMqttBase = countryData.getCountryList().get(i);
        DeviceState.getInstance().setCode(fteMqttBase.getCode());
        Logger.info("MFTE_INFO_MQTT_INFO", "getDeviceState refreshCountry:" + DeviceState.getInstance().getState());
        // A null or empty code counts as not IDN, so the notice hides and Save stops requiring a
        // zip code.
        if (!TextUtils.isEmpty(fteMqttBase.getCode())) {
            if (fteMqttBase.getCode().equals("IDN")) {
                idnSelected = true;
                idnNotice.setVisibility(View.VISIBLE);
            } else {
                idnSelected = false;
                idnNotice.setVisibility(View.GONE);
            }
        } else {
            idnSelected = false;
            idnNotice.setVisibility(View.GONE);
        }

        countryText.setText(fteMqttBase.getName());
        // The listener captures i, so the popup opens with the most recently refreshed index
        // preselected.
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listPopup != null && listPopup.isShowing()) {
                    listPopup.dismiss();
                } else {
                    setCountryDrawable(2131493102);
                    listPopup = new FteMqttPopup(U6FTESet21LocationActivity.this);
                    // The third argument is 1 for the country list; the zone row passes 2.
                    listPopup.setItems(countryData.getCountryList(), i, 1);
                    listPopup.setTargetView(countryText);
                    listPopup.showBelow(countryText);
                }
            }
        });

        // Save state depends on the row text, so each text change reruns updateSaveButton.
        countryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only for page Country or ZipCode does this replace country, zone and zip-code state. For any
     * other page, or unparseable input, the previous state stays, but every row and Save are still
     * re-initialised.
     */
    private void refreshData(String fteMqttData) {
        Logger.info("MFTE_INFO_MQTT_INFO", "refreshData" + fteMqttData);
        setCountryDrawable(2131493099);
        setZoneDrawable(2131493099);
        FteMqttBean fteMqttBean = JsonUtils.fromJson(fteMqttData, FteMqttBean.class);
        if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())
                && (fteMqttBean.getPage().equals("Country") || fteMqttBean.getPage().equals("ZipCode"))) {

            // The new instances are overwritten at once by the parsed values, so countryData and
            // zoneData become null when the message lacks them, which hides those rows.
            countryData = new FteMqttBeanDataCountry();
            countryData = fteMqttBean.getData().getCountry();
            zoneData = new FteMqttBeanDataZone();
            zoneData = fteMqttBean.getData().getZone();
            zipCode = fteMqttBean.getData().getZipCode();
            // This is a plain substring test on the raw JSON, so any occurrence of the text
            // zipCode shows the zip-code row, even when its value is null.
            if (fteMqttData.contains("zipCode")) {
                zipCodeMode = true;
            } else {
                zipCodeMode = false;
            }
        }
        initCountry();
        initZone();
        initZipCode();
        updateSaveButton();
    }

    /**
     * Example: with IDN selected and an empty zip field, Save is disabled; typing "123" enables
     * it, provided the zone row is hidden or has text.
     */
    private void updateSaveButton() {
        if (zoneLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(zoneText.getText())) {
            setSaveEnabled(false);
        } else if (idnSelected && TextUtils.isEmpty(zipCodeEdit.getText())) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
    }

    /**
     * Zone counterpart of refreshCountry, called from initZone and event 1052. zoneData must be
     * non-null and i must lie within its zone list.
     */
    private void refreshZone(int i) {
        setZoneDrawable(2131493099);
        zoneData.setIndex(i);
        final FteMqttBase fteMqttBase = zoneData.getZoneList().get(i);
        zoneText.setText(fteMqttBase.getName());
        zoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listPopup != null && listPopup.isShowing()) {
                    listPopup.dismiss();
                } else {
                    setZoneDrawable(2131493102);
                    listPopup = new FteMqttPopup(U6FTESet21LocationActivity.this);
                    listPopup.setItems(zoneData.getZoneList(), i, 2);
                    listPopup.setTargetView(zoneText);
                    listPopup.showBelow(zoneText);
                }
            }
        });
        zoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Places the icon on the left when LocaleChannels reports a domestic locale, and on the right
     * otherwise.
     */
    private void setCountryDrawable(int res) {
        if (LocaleChannels.isDomesticLocale()) {
            countryText.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(res), null, null, null);
        } else {
            countryText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(res), null);
        }
    }

    private void setZoneDrawable(int res) {
        if (LocaleChannels.isDomesticLocale()) {
            zoneText.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(res), null, null, null);
        } else {
            zoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(res), null);
        }
    }

    /**
     * Disables by making the button unclickable and 30% opaque rather than calling setEnabled, so
     * the button stays visible but dimmed.
     */
    private void setSaveEnabled(boolean param) {
        saveButton.setClickable(param);
        saveButton.setAlpha(param ? 1.0f : 0.3f);
    }

    /**
     * Builds at most one dialog while one is already showing. Back keys and outside touches are
     * swallowed, so the user must pick a button.
     */
    private void showExitDialog() {
        if (dialog != null && dialog.isShowing()) return;
        dialog = new ConfirmDialog(context);
        dialog.setContent(getResources().getString(2131624402),
                getResources().getString(2131624399), 2131493142,
                getResources().getString(2131624400), getResources().getString(2131624401));

        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive choice shows progress and asks FteBleManager to reconnect to the
                // TV; the dialog closes but the screen stays open.
                DialogHelper.showProgressMessage(context, context.getString(2131624734));
                FteBleManager.getInstance(context).connectTvAndRecord();
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative choice posts 1064, which this screen's onTypeEvent handles by
                // finishing.
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Clears the application-wide locationSetupActive flag, which gates the exit dialog for events
     * 1008, 1009, 1066 and 1082.
     */
    @Override
    public void finish() {
        super.finish();
        VidaaApplication.locationSetupActive = false;
    }

    /**
     * On back key down, unless the exit dialog is showing, it publishes an FTE close and posts
     * 1070 before finishing. Back key down is always consumed, while back key up falls through to
     * the superclass.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (null == dialog || !dialog.isShowing()) {
                        SdkMqttPublishManager.getInstance().sendFteClose();
                        EventBus.getDefault().post(new IntegerCodedValue(1070));
                        finish();
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Pairs with registerEventBus at the end of initView.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Views read by refreshData must be found before the call near the end. Registering for events
     * afterwards means the first render uses only the launch data.
     */
    @Override
    protected void initView() {
        setContentView(2131427489);
        idnNotice = findViewById(R.id.idn_notice);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                SdkMqttPublishManager.getInstance().sendFteClose();
                EventBus.getDefault().post(new IntegerCodedValue(1070));
                finish();
            }
        });
        countryLayout = findViewById(R.id.country_layout);
        zoneLayout = findViewById(R.id.zone_layout);
        zipCodeLayout = findViewById(R.id.zip_code_layout);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Nothing is sent, and no progress is shown, until country data has been received.
                if (countryData == null) {
                    return;
                }
                DialogHelper.showProgress(context);
                // Requires the country index to be valid whenever Save is tapped with country
                // data set.
                final FteMqttBase fteMqttBase = countryData.getCountryList().get(countryData.getIndex());
                // Records the saved country's code in DeviceState again before publishing.
                DeviceState.getInstance().setCode(fteMqttBase.getCode());
                Logger.info("MFTE_INFO_MQTT_INFO", "getDeviceState SaveButton:" + DeviceState.getInstance().getState());
                // A visible zip-code row selects the zip-code message, which carries the typed
                // text; otherwise the country message is sent. Both include the zone index only
                // when the zone row is visible, and initZone shows that row only for non-null
                // zoneData.
                if (zipCodeLayout.getVisibility() == View.VISIBLE) {
                    FteSendZipcodeBeanData fteSendZipcodeBeanData = new FteSendZipcodeBeanData();
                    fteSendZipcodeBeanData.setCountryIndex(countryData.getIndex());
                    if (zoneLayout.getVisibility() == View.VISIBLE) {
                        fteSendZipcodeBeanData.setZoneIndex(zoneData.getIndex());
                    }
                    fteSendZipcodeBeanData.setZipCode(zipCodeEdit.getText().toString());
                    FteSendZipcodeBean fteSendZipcodeBean = new FteSendZipcodeBean();
                    fteSendZipcodeBean.setData(fteSendZipcodeBeanData);
                    Logger.info("MFTE_INFO_MQTT_INFO", "" + new Gson().toJson(fteSendZipcodeBean));
                    SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendZipcodeBean));
                } else {
                    FteSendCountryBeanData fteSendCountryBeanData = new FteSendCountryBeanData();
                    fteSendCountryBeanData.setCountryIndex(countryData.getIndex());
                    if (zoneLayout.getVisibility() == View.VISIBLE) {
                        fteSendCountryBeanData.setZoneIndex(zoneData.getIndex());
                    }
                    FteSendCountryBean fteSendCountryBean = new FteSendCountryBean();
                    fteSendCountryBean.setData(fteSendCountryBeanData);
                    Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(fteSendCountryBean));
                    SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendCountryBean));
                }
            }
        });
        countryText = findViewById(R.id.country_text);
        zoneText = findViewById(R.id.zone_text);
        zipCodeEdit = findViewById(R.id.zipcode_edit);
        info = getIntent().getStringExtra("info");
        Logger.info("MFTE_INFO_MQTT_INFO", "initview");
        refreshData(info);
        registerEventBus();
    }

    /**
     * 1064 finishes the screen, 1052 moves the zone to the event value, 1048 closes progress and
     * the exit dialog, and 10000 resets both row icons. 1008, 1009, 1066 and 1082 raise the exit
     * dialog only while locationSetupActive is set.
     */
    @Override public void onTypeEvent(IntegerCodedValue value) {
        Logger.log("type == " + value.getCode());
        switch (value.getCode()) {
            case 1008:
                if (VidaaApplication.locationSetupActive) {
                    showExitDialog();
                }
                break;
            case 1064:
                finish();
                break;
            case 1052:
                // The event's Integer value is unboxed into the index, so it must be non-null.
                refreshZone(value.getValue());
                break;
            case 1009:
            case 1066:
                // These two codes also close any progress dialog before showing the exit dialog.
                if (VidaaApplication.locationSetupActive) {
                    DialogHelper.dismissDialog();
                    showExitDialog();
                }
                break;
            case 1048:
                DialogHelper.dismissDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case 1051:
                Logger.info("MFTE_INFO_MQTT_INFO", "EventBusConstant.VIDAA_APP_FTE_SET_DATA_COUNTRY");
                // The zone and zip-code rows stay hidden until a later Country or ZipCode message
                // supplies them again; meanwhile only the country index is published, behind a
                // progress message.
                zoneData = null;
                initZone();
                zipCodeMode = false;
                initZipCode();
                refreshCountry(value.getValue());
                DialogHelper.showProgressMessage(context, context.getString(2131624734));
                FteSendCountryBeanOnlyData fteSendLinkSelect = new FteSendCountryBeanOnlyData();
                fteSendLinkSelect.setCountryIndex(value.getValue().intValue());
                FteSendCountryOnlyBean bean = new FteSendCountryOnlyBean();
                bean.setData(fteSendLinkSelect);
                Logger.info("MFTE_INFO_MQTT_INFO", new Gson().toJson(bean));
                SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(bean));
                break;
            case 10000:
                setCountryDrawable(2131493099);
                setZoneDrawable(2131493099);
                break;
            case 1082:
                if (VidaaApplication.locationSetupActive) {
                    showExitDialog();
                }
                break;
        }
    }

    /**
     * An unparseable payload or an empty page is ignored and leaves any progress showing. Pages
     * other than Country, ZipCode and the two that finish the screen only dismiss progress.
     */
    @Override public void onCodeEvent(StringCodedValue value) {
        super.onCodeEvent(value);
        switch (value.code) {

            case 1049:
            case 1050:

                FteMqttBean fteMqttBean = JsonUtils.fromJson(value.getValue(), FteMqttBean.class);
                if (fteMqttBean != null && !TextUtils.isEmpty(fteMqttBean.getPage())) {
                    DialogHelper.dismissDialog();
                    if (fteMqttBean.getPage().equals("Country") || fteMqttBean.getPage().equals("ZipCode")) {
                        if (fteMqttBean.getAction().equals("country_state")) {
                            // Keeps the newest payload as info before re-rendering from it.
                            info = value.getValue();
                            Logger.info("MFTE_INFO_MQTT_INFO", "msg.type" + value.code + " info:" + info);
                            refreshData(info);
                        } else if (fteMqttBean.getAction().equals("toast")) {
                            SnackbarHelper.getInstance()
                                    .showErrorSnackbar(U6FTESet21LocationActivity.this, fteMqttBean.getData().getContent());
                        }
                    } else if (fteMqttBean.getPage().equals("Finish")) {
                        finish();
                    } else if (fteMqttBean.getPage().equals("NetflixGuide")) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every resume: without fine-location permission, it disconnects the SDK and posts
     * 1064, which finishes this screen through onTypeEvent.
     */
    @Override public void onResume() {
        super.onResume();
        if (!PermissionUtils.hasAllPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            SdkConnectManager.getInstance().disConnect();
            EventBus.getDefault().post(new IntegerCodedValue(1064));
        }
    }


}
