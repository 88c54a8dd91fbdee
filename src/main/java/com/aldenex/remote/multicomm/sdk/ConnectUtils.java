/*
 * Declares static entry points that are all implemented in native code, in a library the static
 * block loads once when the class is first initialized. If that library cannot be found, the first
 * use of the class fails with an UnsatisfiedLinkError, so every method here depends on that load
 * succeeding. None of the return values are computed in Java.
 */
package com.aldenex.remote.multicomm.sdk;

import com.aldenex.remote.multicomm.sdk.bean.ConnectAccountBean;

/**
 * vidaa-app 连接 所需数据
 **/
public class ConnectUtils {

    static {
        // mac linux : libmqttcrypt.so
        // win : mqttcrypt.dll
        System.loadLibrary("mqttcrypt");
    }

    public static native String getInfo(String paramString);

    public static native String getUserName();

    public static native String getUserPass();

    public static native String getSalt();

    public static native String getNewClientP12Password();

    public static native String getNewClientKeyPassword();

    public static native String getClientKeyPass();

    /**
     * Both variants return a ConnectAccountBean built natively. This one takes a reservation and a
     * String xId, while the VidaaApp variant takes a timestamp and a long xId instead.
     */
    public static native ConnectAccountBean getConnectUser(String request_id, String reservation, String user_id, String xId, int app_version);

    public static native ConnectAccountBean getConnectUserVidaaApp(String request_id, String user_id, String timestamp, long xId, int app_version);
}
