/*
 * Connects the main MQTT client to a device and builds the client id it connects with.
 * connectDevice is the entry point: it either disconnects an existing connection or calls the
 * inherited connect with an id from buildClientId. For devices on transport protocol 3.1 or later,
 * buildClientId first logs in through the inherited login methods and uses the account's client id
 * when there is one. Otherwise it assembles an id from the device id, the brand and a prefix read
 * through ConnectUtils.getInfo, while older devices get the device id plus a fixed suffix. The
 * built id is cached in clientId2 for getCurrentClientId.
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
 * 公共MQTT客户端
 */
public class MainMqttClient extends BasicMqttManager {
    /**
     * Last id built by buildClientId; null until the first build, and left unchanged when the
     * fallback build fails with NoClassDefFoundError.
     */
    private String clientId2;
    private final String commonSuffix = "$vidaa_common";
    private final String clientName = "vidaacommon";
    private final String versionSuffix = "_001";
    /**
     * Lookup key for the first of the two getInfo reads in buildClientIdPrefix.
     */
    private final String seedKey = "&vidaa#^app";
    
    /**
     * 获取单例实例
     */
    public static MainMqttClient getInstance() {
        // The holder class is loaded on the first call, so the JVM's class initialization creates
        // the shared instance lazily and once.
        return InstanceHolder.instance;
    }
    
    public MainMqttClient() {
        // Routes this client's events to the SDK's main listener; the voice client uses the voice
        // listener instead.
        setListener(SdkConnectManager.getInstance().getListener());
    }
    
    private String buildClientIdPrefix() {
        StringBuilder sb = new StringBuilder();
        // Two chained reads: the first result plus "$" and the device id becomes the key of the
        // second read, and the first six characters of the second result become the prefix. If the
        // first read is empty, the second read is made with an empty key.
        String s = readInfo(seedKey);
        if (!TextUtils.isEmpty(s)) {
            sb.append(s).append("$").append(NetworkInfoHelper.getInstance().getDeviceId());
        } else {
            sb = new StringBuilder("");
        }
        Logger.info("CONNECT_CLIENTID_RACE", "***" + sb + "***");
        s = readInfo(sb.toString());
        // A result shorter than six characters yields an empty prefix rather than a partial one,
        // e.g. a five-character result gives "".
        if (!TextUtils.isEmpty(s) && s.length() >= 6) {
            return s.substring(0, 6);
        } else {
            return "";
        }
    }
    
    private String buildClientIdBase() {
        // With prefix "abcdef" this gives "abcdefvidaacommon_001"; with an empty prefix it gives
        // just "vidaacommon_001".
        return buildClientIdPrefix() + clientName + versionSuffix;
    }
    
    /**
     * 构建clientId
     */
    private String buildClientId(DeviceBean bean) {
        StringBuilder sb = new StringBuilder();
        // Protocol 3.2 logs in with a numeric seconds timestamp, and other 3.1+ versions with the
        // same timestamp as a string; either way the login runs before getAccount is checked, so
        // the account reflects it.
        if (DeviceProfile.getInstance().isProtocolAtLeast31(bean.getTransport_protocol())) {
            if (DeviceProfile.getInstance().isProtocolExactly32(bean.getTransport_protocol())) {
                this.loginVidaaApp(NetworkInfoHelper.getInstance().getDeviceId(), bean.getBrand(), clientName, System.currentTimeMillis() / 1000, 1);
            } else {
                this.loginUser(NetworkInfoHelper.getInstance().getDeviceId(), bean.getBrand(), clientName, String.valueOf(System.currentTimeMillis() / 1000), 1);
            }
            if (getAccount() != null) {
                clientId2 = getAccount().getClientId();
            } else {
                try {
                    // Fallback when no account is available, e.g. device id "D1", brand "B" and
                    // prefix "abcdef" give "D1$B$abcdefvidaacommon_001".
                    clientId2 = sb.append(NetworkInfoHelper.getInstance().getDeviceId()).append("$").append(bean.getBrand()).append("$").append(buildClientIdBase()).toString();
                } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                    clientId2 = "";
                    Logger.error("Exception Occured：UnsatisfiedLinkError");
                } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    clientId2 = "";
                    Logger.error("Exception Occured：IndexOutOfBoundsException");
                } catch (NoClassDefFoundError noClassDefFoundError) {
                    Logger.error("getInfo NoClassDefFoundError");
                    // Unlike the other two catches, this one returns at once, so clientId2 keeps
                    // its earlier value while the caller gets an empty id.
                    return "";
                }
            }
        } else {
            // Pre-3.1 devices skip login entirely; device id "D1" gives "D1$vidaa_common".
            clientId2 = sb.append(NetworkInfoHelper.getInstance().getDeviceId()).append(commonSuffix).toString();
        }
        Logger.info("mClientId == " + clientId2);
        return clientId2;
    }
    
    private String readInfo(String key) {
        try {
            // Native-library linkage errors become an empty string, so callers only need to test
            // for empty.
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
            Logger.info("MQTT_CONNECT_INFO", "comm connect: bean == null");
            return;
        }
        // While any device is connected, a call only disconnects and returns; connecting needs a
        // later call.
        if (SdkManager.getInstance().getConnectedDevice() != null) {
            Logger.info("MQTT_CONNECT_INFO", "connect:disconnect()");
            this.disconnect2();
            return;
        }
        Logger.info("MQTT_CONNECT_INFO", "connect:connectMqtt()");
        Logger.info("connect:connectMqtt() ====>true");
        if (DeviceProfile.getInstance().isProtocolAtLeast31(bean.getTransport_protocol())) {
            Logger.info("MQTT_CONNECT_INFO", "connect: New safe");
            // buildClientId runs as an argument, so its login and caching happen before the
            // inherited connect starts; brand and MAC are passed only on the 3.1+ path, and empty
            // strings otherwise.
            super.connect(bean.getIp(), true, true, buildClientId(bean), 
                    bean.getBrand(), bean.getMac());
        } else {
            super.connect(bean.getIp(), true, false, 
                    buildClientId(bean), "", "");
            Logger.info("MQTT_CONNECT_INFO", "connect:Not new safe");
        }
    }
    
    /**
     * 获取默认的clientId（不需要动态构建）
     */
    public String getDefaultClientId() {
        // Same form as the pre-3.1 id, but built fresh on each call and never stored in clientId2.
        return new StringBuffer().append(NetworkInfoHelper.getInstance().getDeviceId()).append(commonSuffix).toString();
    }
    
    /**
     * 获取当前的clientId2
     * 
     * 直接返回已缓存的clientId2（由buildClientId()方法生成）
     */
    public String getCurrentClientId() {
        // Null before any connectDevice call has reached buildClientId.
        return clientId2;
    }
    
    private static class InstanceHolder {
        private static MainMqttClient instance = new MainMqttClient();
    }
}
