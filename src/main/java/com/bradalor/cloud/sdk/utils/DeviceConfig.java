package com.bradalor.cloud.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.util.PrefsUtils;

/**
 * Device facts for the HiCloud SDK: the model name, the Android id, and the phone device id the
 * app got from the cloud (stored as "phone_device_id", empty until then).
 */
public class DeviceConfig {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneDeviceId(Context context) {
        return PrefsUtils.getString2(context, "phone_device_id", "");
    }
}
