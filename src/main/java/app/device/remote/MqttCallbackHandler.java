/*
 * Receives the device SDK's MQTT callbacks after registerCallback installs this object on
 * SdkConnectManager, and turns each callback into app state or events. Authentication, input, FTE
 * and state callbacks mostly post IntegerCodedValue or StringCodedValue events on the default
 * EventBus. Capability, TV-info and app-version callbacks write into the record returned by
 * DeviceCapabilityManager, copy fields into LogReportParam with "-1" for missing values, and
 * persist the record through LocalDataStore. Source and app lists are stored per connected device
 * MAC, and app icons are fetched, written to files and linked to the stored apps.
 */
package app.device.remote;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.aldenex.remote.multi.bean.DeviceCapability;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multi.bean.capability.UICapability;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttMessageCallback;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;

import app.util.FileUtil2;
import app.util.Logger;
import app.util.PrefsUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import account.StateHolder;
import account.TvStateManager;
import account.CloudApi;

import app.util2.DeviceProfile;
import app.common.JsonUtils;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import app.common.AppInfo;

import org.greenrobot.eventbus.EventBus;

import app.device.DeviceState;

import com.aldenex.remote.multicomm.sdk.fte.FteBleManager;

import app.fte.FteCallbackController;

import app.devicesearch.DeviceSearchManager;

import app.repository.LocalDataStore;

public class MqttCallbackHandler implements SdkMqttMessageCallback {

    /**
     * Created on the first getInstance call, inside a block locked on the class.
     */
    private static MqttCallbackHandler instance;

    public MqttCallbackHandler() {

    }

    public static MqttCallbackHandler getInstance() {
        synchronized (MqttCallbackHandler.class) {
            if (instance == null) {
                instance = new MqttCallbackHandler();
            }
        }

        return instance;
    }

    public void registerCallback() {
        SdkConnectManager.getInstance().setSdkMqttMessageCallback(this);
    }

    @Override
    public void initSuccess() {
        // Acts only on the device a connection is being attempted with; when isProtocolAtLeast31
        // is false for its transport protocol, the publish manager's connect call is made with
        // true.
        DeviceBean bean = SdkManager.getInstance().getWantConnectDevice();
        if (bean == null) {
            return;
        }

        if (!DeviceProfile.getInstance().isProtocolAtLeast31(bean.getTransport_protocol())) {
            SdkMqttPublishManager.getInstance().connectVidaa(true);
        }
    }

    @Override
    public void authentication() {
        EventBus.getDefault().post(new IntegerCodedValue(1025));
        Logger.info("TOPIC_AUTHENTICATION" + "authentication");
    }

    @Override
    public void authenticationResult(boolean isSuccess) {
        // Success and failure post different integer-coded events, so listeners can tell the two
        // outcomes apart.
        if (isSuccess) {
            EventBus.getDefault().post(new IntegerCodedValue(1028));
        } else {
            EventBus.getDefault().post(new IntegerCodedValue(1027));
        }
    }

    @Override
    public void authenticationCodeToast() {
        // If no connection has been completed yet, the pending attempt is dropped before listeners
        // are told; authenticationClose does the same.
        if (SdkManager.getInstance().getConnectedDevice() == null) {
            SdkConnectManager.getInstance().disConnect();
        }

        EventBus.getDefault().post(new IntegerCodedValue(1029));
    }

    @Override
    public void authenticationClose() {
        Logger.info("Close PIN ==>" + true);
        if (SdkManager.getInstance().getConnectedDevice() == null) {
            SdkConnectManager.getInstance().disConnect();
        }

        EventBus.getDefault().post(new IntegerCodedValue(1026));
    }

    @Override
    public void capability(String value) {
        // With no completed connection and a pending device whose transport protocol is "1140",
        // this message completes the connection instead: the timer stops, the SDK is marked
        // connected, connection info is stored, and the payload is not kept.
        if (SdkManager.getInstance().getConnectedDevice() == null) {
            if (SdkManager.getInstance().getWantConnectDevice() != null) {
                if (TextUtils.equals(SdkManager.getInstance().getWantConnectDevice().getTransport_protocol(), "1140")) {
                    SdkMqttPublishManager.getInstance().stopTimer();
                    if (SdkManager.getInstance().getConnectedDevice() == null) {
                        SdkConnectManager.getInstance().connectSuccess();
                        MqttCallbackHandler.getInstance().requestConnectedAppInfo();
                    } else {
                        SdkConnectManager.getInstance().disConnect();
                    }
                    return;
                }
            }
        }

        // A record with an empty MAC leaves the payload unstored, since stored records are looked
        // up by MAC.
        DeviceCapability capability = DeviceCapabilityManager.getInstance().getDeviceCapability();
        if (TextUtils.isEmpty(capability.getMac())) {
            return;
        }

        // The order matters: the value is stored first, then getUiCapability2 parses back the
        // string just written.
        DeviceCapabilityManager.getInstance().setUiCapability2(value);
        UICapability uiCapability = DeviceCapabilityManager.getInstance().getUiCapability2();
        if (uiCapability != null) {
            // Missing values are reported as "-1" rather than left empty, while the zone is copied
            // exactly as it arrives.
            String devicemsg = uiCapability.getDevicemsg();
            if(!TextUtils.isEmpty(devicemsg)){
                LogReportParam.getInstance().setDevicemsg(devicemsg);
            } else {
                LogReportParam.getInstance().setDevicemsg("-1");
            }
            LogReportParam.getInstance().setZone(uiCapability.getZone());

            String tvmode = uiCapability.getTvmode();
            if (!TextUtils.isEmpty(tvmode)){
                LogReportParam.getInstance().setTvmode(tvmode);
            } else {
                LogReportParam.getInstance().setTvmode("-1");
            }

            String resolution = uiCapability.getResolution();
            if (!TextUtils.isEmpty(resolution)){
                LogReportParam.getInstance().setResolution(resolution);
            } else {
                LogReportParam.getInstance().setResolution("-1");
            }
        }

        // The record is saved whether or not the payload parsed, and listeners are notified
        // afterwards.
        LocalDataStore.getInstance().saveCapability(capability);
        EventBus.getDefault().post(new IntegerCodedValue(1071));
    }

    @Override
    public void platformCapability(String value) {
        DeviceCapability capability = DeviceCapabilityManager.getInstance().getDeviceCapability();
        if (TextUtils.isEmpty(capability.getMac())) {
            return;
        }

        // Unlike the UI capability, this payload is stored and saved without being parsed and
        // without posting any event.
        DeviceCapabilityManager.getInstance().setPlatCapability2(value);
        LocalDataStore.getInstance().saveCapability(capability);
    }

    @Override
    public void deviceInfo(String value) {
        // The parsed message fills in the current device's language, model, country and TV
        // version, which are then saved; it also sets the shared CloudApi fields.
        DeviceBean oldDeviceBean = JsonUtils.fromJson(value, DeviceBean.class);
        if (oldDeviceBean == null) {
            return;
        }
        DeviceBean newDeviceBean = DeviceSearchManager.getInstance().getCurrentDevice();
        if (newDeviceBean != null) {
            newDeviceBean.setLanguage(oldDeviceBean.getLanguage());
            newDeviceBean.setModel_name(oldDeviceBean.getModel_name());
            newDeviceBean.setCountry(oldDeviceBean.getCountry());
            newDeviceBean.setTv_version(oldDeviceBean.getTv_version());
            LocalDataStore.getInstance().saveDevice(newDeviceBean);
        }

        CloudApi.model = oldDeviceBean.getModel_name();
        CloudApi.locale = oldDeviceBean.getCountry();
        CloudApi.defaultLanguage = oldDeviceBean.getLanguage();
        CloudApi.remark = oldDeviceBean.getTv_version();
        // Both branches post the same event. An empty TV version reports country code "-1" even
        // when a country was received. The country code is set before the event, while the TV
        // version is set after it.
        if (TextUtils.isEmpty(CloudApi.remark)) {
            LogReportParam.getInstance().setCountrycode("-1");
            EventBus.getDefault().post(new IntegerCodedValue(1069));
            LogReportParam.getInstance().setTvversion("-1");
        } else {
            LogReportParam.getInstance().setCountrycode(CloudApi.locale);
            EventBus.getDefault().post(new IntegerCodedValue(1069));
            LogReportParam.getInstance().setTvversion(CloudApi.remark);
        }

    }

    @Override
    public void tvInfo(String value) {
        DeviceCapability capability = DeviceCapabilityManager.getInstance().getDeviceCapability();
        if (TextUtils.isEmpty(capability.getMac())) {
            return;
        }

        DeviceCapabilityManager.getInstance().setTvInfoCapability2(value);
        TvInfoCapability tvInfoCapability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
        if (tvInfoCapability != null) {
            // Fake sleep is flagged when the reported state equals 0.
            TvStateManager.getInstance().setFakeSleep(tvInfoCapability.getFake_sleep_state() == 0);

            String deviceid = tvInfoCapability.getDeviceid();
            if (!TextUtils.isEmpty(deviceid)){
                LogReportParam.getInstance().setDeviceid(deviceid);
            } else {
                LogReportParam.getInstance().setDeviceid("-1");
            }

            String capabilitycode = tvInfoCapability.getCapability();
            if (!TextUtils.isEmpty(capabilitycode)){
                LogReportParam.getInstance().setCapabilitycode(capabilitycode);
            } else {
                LogReportParam.getInstance().setCapabilitycode("-1");
            }

            String brand = tvInfoCapability.getBrand();
            if (!TextUtils.isEmpty(brand)){
                LogReportParam.getInstance().setBrand(brand);
            } else {
                LogReportParam.getInstance().setBrand("-1");
            }

            String chipplatform = tvInfoCapability.getChipplatform();
            if (!TextUtils.isEmpty(chipplatform)){
                LogReportParam.getInstance().setChipplatform(chipplatform);
            } else {
                LogReportParam.getInstance().setChipplatform("-1");
            }

            String osstage = tvInfoCapability.getuVersion();
            if (!TextUtils.isEmpty(osstage)){
                LogReportParam.getInstance().setOsstage(osstage);
            } else {
                LogReportParam.getInstance().setOsstage("-1");
            }

        }

        // As in capability, the record is saved and the event posted even when the payload did not
        // parse.
        LocalDataStore.getInstance().saveCapability(capability);
        EventBus.getDefault().post(new IntegerCodedValue(1031));
    }

    @Override
    public void tvState(String value) {
        EventBus.getDefault().post(new StringCodedValue(1011, value));
    }

    @Override
    public void tvSleep() {
        // The sleeping device is removed from the search list before it is disconnected.
        DeviceSearchManager.getInstance().removeDevice(SdkManager.getInstance().getConnectedDevice());
        SdkConnectManager.getInstance().disConnect(SdkManager.getInstance().getConnectedDevice());
    }

    @Override
    public void volumeChange(String value) {
        EventBus.getDefault().post(new StringCodedValue(1013, value));
    }

    @Override
    public void voiceType(String value) {
        Object objSourceType = JsonUtils.getJsonField(value, "voice_type");
        // A missing field counts as 0; the cast unboxes, so any value that is present must be an
        // Integer.
        int sourceType = objSourceType != null ? (int) objSourceType : 0;
        TvStateManager.getInstance().setSourceType(sourceType);
    }

    @Override
    public void fteConfigData(String value) {
        EventBus.getDefault().post(new StringCodedValue(1050, value));
    }

    @Override
    public void fteConnectResult(boolean success, String uuid) {
        if (success) {
            Logger.info("MFTE_INFO_MQTT_CONNECT", "TOPIC_VIDAA_APP_BLE_CONNECT2:");
            // On success, the uuid from the message becomes the device ID; a failed result only
            // disconnects.
            DeviceState.getInstance().updateDeviceId(uuid);
            EventBus.getDefault().post(new IntegerCodedValue(1048));
        } else {
            Logger.info("MFTE_INFO_MQTT_CONNECT", "TOPIC_VIDAA_APP_BLE_CONNECT3:");
            SdkConnectManager.getInstance().disConnect();
        }
    }

    @Override
    public void fteState(String value) {
        FteMqttBean fteMqttBean = JsonUtils.fromJson(value, FteMqttBean.class);
        // The device ID changes only when the parsed data holds a non-empty one, but the raw
        // payload is posted either way.
        if (fteMqttBean != null
                && fteMqttBean.getData() != null
                && !TextUtils.isEmpty(fteMqttBean.getData().getDeviceId())) {
            DeviceState.getInstance().updateDeviceId(fteMqttBean.getData().getDeviceId());
        }
        EventBus.getDefault().post(new StringCodedValue(1049, value));
    }

    @Override
    public void fteClose() {
        Logger.error("remoteapp TOPIC_VIDAA_APP_FTE_FINISH");
        // Tears down the FTE flow: the BLE manager handles the close, the pending device is
        // cleared, and both FTE controllers are disabled between the two events. fteFinish posts
        // only the first of these events.
        FteBleManager.getInstance(SdkManager.getInstance().getContext()).handleFteClose();
        SdkManager.getInstance().clearWantDevice();
        EventBus.getDefault().post(new IntegerCodedValue(1064));
        FteCallbackController.Companion.getController().setEnabled(false);
        StateHolder.getInstance().setEnabled(false);
        EventBus.getDefault().post(new IntegerCodedValue(1076));
    }

    @Override
    public void fteFinish() {
        Logger.error("remoteapp TOPIC_VIDAA_APP_FTE_CLOSE");
        EventBus.getDefault().post(new IntegerCodedValue(1064));
    }

    @Override
    public void loginEachOtherInfo(String value) {
        EventBus.getDefault().post(new StringCodedValue(12001, value));
    }

    @Override
    public void bwsInputData(String value) {
        EventBus.getDefault().post(new StringCodedValue(1015, value));
    }

    @Override
    public void textInputData(String value) {
        EventBus.getDefault().post(new StringCodedValue(1019, value));
    }

    @Override
    public void vkbInputData(String value) {
        EventBus.getDefault().post(new StringCodedValue(1020, value));
    }

    @Override
    public void closeInput() {
        EventBus.getDefault().post(new StringCodedValue(1017));
    }

    @Override
    public void messages(String value, String type) {
       handleMessages(value, type);
    }

    @Override
    public void sourceList(String value) {
        Logger.info("info === " + value);
        DeviceBean bean = SdkManager.getInstance().getConnectedDevice();
        // Without a connected device there is no MAC to store the list under, so the list is
        // dropped.
        if (bean == null) {
            return;
        }

        // The list is stored as the raw string and replaces the previous list asynchronously.
        LocalDataStore.getInstance().replaceSourceInfoAsync(bean.getMac(), value);
    }

    @Override
    public void sourceChange() {
        // This message carries no list, so a fresh one is requested instead.
        SdkMqttPublishManager.getInstance().getSourceList();
    }

    @Override
    public void appListVerChange(String value) {
        updateAppVersion(value);
    }

    @Override
    public void appList(String value) {
        handleAppList(value);
    }

    @Override
    public void appListIcon(String value) {
        handleAppListIcon(value);
    }

    @Override
    public void hotelModeChange(boolean success) {
        if (success) {
            // A failure is ignored; a success posts an event with an empty string payload.
            EventBus.getDefault().post(new StringCodedValue(1067, ""));
        }
    }

    private void updateAppVersion(String version) {
        String versionFromData = DeviceCapabilityManager.getInstance().getAppVersion2();
        // For example, stored "12" with incoming "13", or no stored version at all, triggers a
        // request for the full app list; equal versions only produce a log entry.
        if (TextUtils.isEmpty(versionFromData) || !TextUtils.equals(version, versionFromData)) {
            SdkMqttPublishManager.getInstance().getAppList();
            DeviceCapability capability = DeviceCapabilityManager.getInstance().getDeviceCapability();
            // The app list is requested even when the record has no MAC, but the version is saved
            // only when a MAC is present.
            if (!TextUtils.isEmpty(capability.getMac())) {
                capability.setAppVersion(version);
                LocalDataStore.getInstance().saveCapability(capability);
            }
        } else {
            Logger.info("app not need update");
        }
    }

    private void handleAppList(String value) {
        DeviceBean bean = SdkManager.getInstance().getConnectedDevice();
        if (bean == null) {
            return;
        }

        // The anonymous TypeToken subclass preserves the List<AppBean> generic type for Gson.
        Type appType = new TypeToken<List<AppBean>>() {
        }.getType();
        ArrayList<AppBean> beanList = JsonUtils.fromJsonType(value, appType);
        // The parsed list replaces this device's stored apps asynchronously.
        LocalDataStore.getInstance().replaceAppsAsync(bean.getMac(), beanList);
    }

    private void handleAppListIcon(String data) {
        Type appType = new TypeToken<List<AppBean>>() {
        }.getType();
        ArrayList<AppBean> beanList = JsonUtils.fromJsonType(data, appType);
        if (beanList == null || beanList.size() <= 0) {
            return;
        }

        DeviceBean bean = SdkManager.getInstance().getConnectedDevice();
        if (bean == null) {
            return;
        }

        // Each icon entry is matched by its URL to an app already stored under this MAC; entries
        // with no URL or no match are skipped.
        for (int i = 0, length = beanList.size(); i < length; i++) {
            AppBean appInfo = beanList.get(i);
            Logger.debug("insertData : iconUrl = " + appInfo.getUrl());

            if (TextUtils.isEmpty(appInfo.getUrl())) {
                continue;
            }

            AppBean oldAppBean = LocalDataStore.getInstance().findAppByUrl(bean.getMac(), appInfo.getUrl());
            if (oldAppBean == null) {
                continue;
            }

            // The name is taken from the stored app because the file name below is built from it.
            appInfo.setName(oldAppBean.getName());
            String base64 = FileUtil2.getInstance().getIconUrl(appInfo.getUrl(), appInfo.getIcon());
            if (!TextUtils.isEmpty(base64)) {
                // Icons are written to the appicon folder of the app's files directory, named as
                // MAC plus app name; only a successful write updates the stored app's icon path.
                String path = FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "appicon");
                String fileName = bean.getMac() + appInfo.getName();
                if (FileUtil2.getInstance().saveFile(path, fileName, base64.getBytes())) {
                    oldAppBean.setIcon(path + "/" + fileName);
                    LocalDataStore.getInstance().saveApp(oldAppBean);
                }
            } else {
                Logger.debug("insertData : data is null");
            }
        }
    }

    private void handleMessages(String value, String type) {
    }


    public void requestConnectedAppInfo() {
        if (SdkManager.getInstance().getConnectedDevice() == null) {
            return;
        }

        // The flag is set to true when isModelAtLeast70 holds for the device's transport protocol;
        // this method never clears it.
        if (DeviceProfile.getInstance().isModelAtLeast70(SdkManager.getInstance().getConnectedDevice().getTransport_protocol())) {
            PrefsUtils.putBoolean(SdkManager.getInstance().getContext(), "connect_tv_model", true);
        }

        // The device is stored or updated asynchronously before listeners are notified.
        LocalDataStore.getInstance().upsertDeviceAsync(SdkManager.getInstance().getConnectedDevice());
        EventBus.getDefault().post(new IntegerCodedValue(1006));
    }

    public boolean isConnectedDevice(DeviceBean deviceBean) {
        DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
        // Devices are matched by MAC only; deviceBean must be non-null whenever a device is
        // connected.
        return connectedDevice != null && TextUtils.equals(connectedDevice.getMac(), deviceBean.getMac());
    }


    public boolean isWantConnectDevicePending() {
        DeviceBean deviceBean = SdkManager.getInstance().getWantConnectDevice();
        // A device counts as pending when it is waiting to connect and its status equals 0.
        return (deviceBean != null && deviceBean.getStatus() == 0);
    }
}
