/*
 * Reads the device's user-visible Bluetooth name from secure settings; the lazily created
 * singleton carries no state.
 */
package com.torrator.android.dyscan;

import android.content.ContentResolver;
import android.provider.Settings;

public class BluetoothNames {

    private static BluetoothNames _instance = null;

    public static BluetoothNames getInstance() {
        if (_instance == null) {
            synchronized (BluetoothNames.class) {
                if (_instance == null) {
                    _instance = new BluetoothNames();
                }
            }
        }
        return _instance;
    }

    /**
     * Static, so no instance is needed; returns null when the setting has no value.
     */
    public static String getBluetoothName(ContentResolver cr) {
        String bluetoothName = Settings.Secure.getString(cr, "bluetooth_name");
        return bluetoothName;
    }
}
