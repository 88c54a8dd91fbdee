/*
 * Keeps the remote's view of the TV's state in a singleton: sleep flag, keyboard visibility,
 * screen power, input source type and the last raw status and volume messages. The handle methods
 * take incoming JSON or signal strings, update that state and react by posting coded EventBus
 * events or opening screens through ActivityLauncher. Setters that change fakeSleep or sourceType
 * post an event so subscribers can refresh, while setSourceTypeSilently skips it.
 */
package account;

import android.text.TextUtils;

import app.common.AppInfo;
import app.device.remote.DeviceCapabilityManager;
import app.util.Logger;
import app.common.JsonUtils;
import com.aldenex.remote.multi.bean.BwsInputData;
import com.aldenex.remote.multi.bean.VolumeInfo;
import com.aldenex.remote.multi.bean.capability.TvInfoCapability;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

public class TvStateManager {
    private static TvStateManager instance;
    private boolean fakeSleep = false;
    private boolean keyboardVisible = false;
    private boolean screenOn = true;
    private int sourceType = 0;
    private String volumeJson;
    private String statusInfo;

    public TvStateManager() {
    }

    public static TvStateManager getInstance() {
        synchronized (TvStateManager.class) {
            if (instance == null) {
                instance = new TvStateManager();
            }
        }
        return instance;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public String getVolumeJson() {
        return volumeJson;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Caches the raw string before parsing, so getVolumeJson returns it even when the returned
     * bean is null.
     */
    public VolumeInfo parseVolumeInfo(String json) {
        volumeJson = json;
        return JsonUtils.fromJson(json, VolumeInfo.class);
    }

    /**
     * A virtual keyboard status of 1 forwards the input data to sendInputSwitch; any other status
     * posts the 1017 event; unparseable messages are ignored.
     */
    public void handleBwsInput(String msg) {
        BwsInputData json = JsonUtils.fromJson(msg, BwsInputData.class);
        if (json != null) {
            if (json.getVkbstatus() == 1) {
                sendInputSwitch(json.getInputdata(), true);
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1017));
            }
        }
    }

    /**
     * The raw message is saved first so getStatusInfo reflects it whatever the state type; an
     * "input" state goes to sendInputSwitch with empty data, other types go through the switch
     * below.
     */
    public void handleStateChange(String msg) {
        statusInfo = msg;
        Logger.info("info == " + msg);
        String stateType = (String) JsonUtils.getJsonField(msg, "statetype");
        if (TextUtils.equals(stateType, "input")) {
            sendInputSwitch("", false);
        } else {
            // Starts at a value that is neither 0 nor 1, so any state type not matched below falls
            // to the default branch and changes nothing.
            char sleepState = 65535;
            switch (stateType == null ? "" : stateType) {
                case "app":
                case "livetv":
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1017));
                    String pkgOrChannelName = (String) JsonUtils.getJsonField(msg, "url");
                    // For app or live TV states the 1017 event is always posted; only a "browser"
                    // url on a TV whose capability asks for it also opens the mouse screen.
                    if (!TextUtils.isEmpty(pkgOrChannelName) && pkgOrChannelName.equals("browser")) {
                        TvInfoCapability tvInfoCapability = DeviceCapabilityManager.getInstance().getTvInfoCapability2();
                        if (tvInfoCapability != null && tvInfoCapability.isNeedGoToMouse()) {
                            ActivityLauncher.openMouse(AppInfo.getInstance().getTopContext());
                            return;
                        }
                        return;
                    }
                    return;
                case "sourceswitch":
                    SdkMqttPublishManager.getInstance().getSourceList();
                    return;
                // "fake_sleep_0" sets fakeSleep true and "fake_sleep_1" sets it false, each
                // posting the 1012 event through setFakeSleep.
                case "fake_sleep_0":
                    sleepState = 0;
                    break;
                case "fake_sleep_1":
                    sleepState = 1;
                    break;
            }
            switch (sleepState) {
                case 0:
                    setFakeSleep(true);
                    return;
                case 1:
                    setFakeSleep(false);
                    return;
                default:
                    return;
            }
        }
    }

    public void handleSourceSignal(String sourceSignal) {
        // Matches any string containing the character 1 anywhere, so "10" counts as well as "1".
        if (sourceSignal.contains("1")) {
            sendInputSwitch("", false);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1017));
        }
    }

    /**
     * When AppInfo reports debug, no screen opens: only a call with isNeedTrans true posts the
     * 1016 event carrying inputData. Otherwise the input screen opens on the top context with
     * inputData.
     */
    public void sendInputSwitch(String inputData, boolean isNeedTrans) {
        if (AppInfo.getInstance().isDebug()) {
            if (isNeedTrans) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1016, inputData));
                return;
            }
            return;
        }
        ActivityLauncher.openInput(AppInfo.getInstance().getTopContext(), inputData);
    }

    public boolean isKeyboardVisible() {
        return this.keyboardVisible;
    }

    public boolean isScreenOn() {
        return this.screenOn;
    }

    public boolean isFakeSleep() {
        return fakeSleep;
    }

    /**
     * Only source types 0, 1 and 4 count as supported.
     */
    public boolean isSupportedSource() {
        int sourceType = this.sourceType;
        return sourceType == 0 || sourceType == 1 || sourceType == 4;
    }

    public void setKeyboardVisible(boolean z) {
        this.keyboardVisible = z;
    }

    public void setScreenOn(boolean z) {
        this.screenOn = z;
    }

    public void setFakeSleep(boolean fakeSleep) {
        this.fakeSleep = fakeSleep;
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(1012));
    }

    public void setSourceType(int type) {
        this.sourceType = type;
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(1018));
    }

    public void setSourceTypeSilently(int type) {
        this.sourceType = type;
    }

}
