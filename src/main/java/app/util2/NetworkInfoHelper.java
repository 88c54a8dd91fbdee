package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.Locale;

import app.common.AppInfo;

/**
 * The phone's own network facts: whether it is online or on Wi-Fi, its Wi-Fi IP (handed to the
 * DLNA stack), the current Wi-Fi name and the phone's device id (part of the MQTT client id).
 * The calls without a context use the application context kept by AppInfo.
 */
public class NetworkInfoHelper {
    private static final NetworkInfoHelper instance = new NetworkInfoHelper();

    private String ssid = "";

    public static NetworkInfoHelper getInstance() {
        return instance;
    }

    public boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Reads the name of the Wi-Fi network the phone is on now.
     */
    public void updateSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ssid = wifiManager.getConnectionInfo().getSSID();
    }

    /**
     * The phone's Wi-Fi IPv4 address as dotted text, for example "192.168.1.20"; "0.0.0.0" when
     * not on Wi-Fi.
     */
    public String getLocalIp() {
        WifiManager wifiManager = (WifiManager) AppInfo.getInstance().getAppContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /**
     * The phone's ANDROID_ID.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(AppInfo.getInstance().getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /** The Wi-Fi network's name as updateSsid last read it ("" before). */
    public String getSsid() {
        return ssid;
    }
}
