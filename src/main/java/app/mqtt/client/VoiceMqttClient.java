/*
 * Connects the voice MQTT client to a device, mirroring the main client but with a voice-specific
 * name and suffix and the SDK's voice listener. connectDevice disconnects if any device is already
 * connected; otherwise it calls the inherited connect with an id from buildClientId. For protocol
 * 3.1 and later, that id comes from the account after a login, or else from the device id, the
 * brand and a six-character prefix read through ConnectUtils.getInfo. Older devices get the device
 * id plus a fixed suffix. The result is cached in clientId3.
 */
package app.mqtt.client;

import android.text.TextUtils;

import com.aldenex.remote.multicomm.sdk.ConnectUtils;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import app.util2.DeviceProfile;
import app.util2.NetworkInfoHelper;
import app.util.Logger;

/**
 * 语音MQTT客户端
 */
public class VoiceMqttClient extends BasicMqttManager {
    /**
     * Null until the first build; a NoClassDefFoundError during the fallback build leaves it
     * unchanged.
     */
    private String clientId3;
    private final String commonSuffix = "$vidaa_voice";
    private final String clientName = "vidaavoice";
    private final String versionSuffix = "_001";
    private final String seedKey = "&vidaa#^app";
    
    /**
     * 获取单例实例
     */
    public static VoiceMqttClient getInstance() {
        return InstanceHolder.instance;
    }
    
    public VoiceMqttClient() {
        // Events of this client go to the voice listener, which keeps them apart from the main
        // client's events.
        setListener(SdkConnectManager.getInstance().getVoiceListener());
    }
    
    private String buildClientIdPrefix() {
        StringBuilder sb = new StringBuilder();
        // Same two-step read as the main client: the first result plus "$" and the device id is
        // the key of the second read, whose first six characters form the prefix; fewer than six
        // characters gives "".
        String s = readInfo(seedKey);
        if (!TextUtils.isEmpty(s)) {
            sb.append(s).append("$").append(NetworkInfoHelper.getInstance().getDeviceId());
        } else {
            sb =  new StringBuilder("");
        }
        s = readInfo(sb.toString());
        if (!TextUtils.isEmpty(s) && s.length() >= 6) {
            return s.substring(0, 6);
        } else {
            return "";
        }
    }
    
    private String buildClientIdBase() {
        // E.g. prefix "abcdef" gives "abcdefvidaavoice_001".
        return buildClientIdPrefix() + clientName + versionSuffix;
    }
    
    /**
     * 构建clientId
     */
    private String buildClientId(DeviceBean bean) {
        StringBuilder sb = new StringBuilder();
        if (DeviceProfile.getInstance().isProtocolAtLeast31(bean.getTransport_protocol())) {
            // Login comes before the getAccount check so that the account it produces is used; 3.2
            // passes the seconds as a number, and other 3.1+ versions pass them as a string.
            if (DeviceProfile.getInstance().isProtocolExactly32(bean.getTransport_protocol())) {
                this.loginVidaaApp(NetworkInfoHelper.getInstance().getDeviceId(), bean.getBrand(), clientName, System.currentTimeMillis() / 1000, 1);
            } else {
                this.loginUser(NetworkInfoHelper.getInstance().getDeviceId(), bean.getBrand(), clientName, String.valueOf(System.currentTimeMillis() / 1000), 1);
            }
            if (getAccount() != null) {
                clientId3 = getAccount().getClientId();
            } else {
                try {
                    // E.g. device id "D1", brand "B" and an empty prefix give
                    // "D1$B$vidaavoice_001".
                    clientId3 = sb.append(NetworkInfoHelper.getInstance().getDeviceId()).append("$").append(bean.getBrand()).append("$").append(buildClientIdBase()).toString();
                } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                    clientId3 = "";
                    Logger.error("Exception Occured：UnsatisfiedLinkError");
                } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    clientId3 = "";
                    Logger.error("Exception Occured：IndexOutOfBoundsException");
                } catch (NoClassDefFoundError noClassDefFoundError) {
                    Logger.error("getInfo NoClassDefFoundError");
                    // Returns an empty id without touching clientId3.
                    return "";
                }
            }
        } else {
            // E.g. device id "D1" gives "D1$vidaa_voice".
            clientId3 = sb.append(NetworkInfoHelper.getInstance().getDeviceId()).append(commonSuffix).toString();
        }
        return clientId3;
    }
    
    private String readInfo(String key) {
        try {
            // Linkage errors are turned into an empty string.
            return ConnectUtils.getInfo(key);
        } catch (UnsatisfiedLinkError e) {
            Logger.error("getInfo UnsatisfiedLinkError");
            return "";
        } catch (NoClassDefFoundError e) {
            Logger.error("getInfo NoClassDefFoundError");
            return "";
        }
    }
    
    /**
     * 连接设备
     */
    public void connectDevice(DeviceBean bean) {
        if (bean == null) {
            Logger.info("MQTT_CONNECT_INFO", "voice comm connect: bean == null");
            return;
        }
        // This is the same SdkManager check the main client uses, so a device connected there also
        // makes this call only disconnect.
        if (SdkManager.getInstance().getConnectedDevice() != null) {
            Logger.info("MQTT_CONNECT_INFO", "voice connect:disconnect()");
            this.disconnect2();
            return;
        }
        Logger.info("MQTT_CONNECT_INFO", "voice connect:connectMqtt()");
        if(DeviceProfile.getInstance().isProtocolAtLeast31(bean.getTransport_protocol())){
            Logger.info("MQTT_CONNECT_INFO", "voice connect:new safe");
            // The id, including any login, is built before the inherited connect runs; brand and
            // MAC go only to 3.1+ devices.
            super.connect(bean.getIp(), true, true, buildClientId(bean),
                    bean.getBrand(), bean.getMac());
        }else{
            super.connect(bean.getIp(), true, false, buildClientId(bean),
                    "", "");
            Logger.info("MQTT_CONNECT_INFO", "voice connect:Not new safe");
        }

        }
    
    /**
     * 获取当前的clientId3
     * 
     * 直接返回已缓存的clientId3（由buildClientId()方法生成）
     */
    public String getCurrentClientId() {
        // Returns the cached id without rebuilding it; null before the first build.
        return clientId3;
    }
    
    private static class InstanceHolder {
        /**
         * Created once, on the first getInstance call.
         */
        private static VoiceMqttClient instance = new VoiceMqttClient();
    }
}
