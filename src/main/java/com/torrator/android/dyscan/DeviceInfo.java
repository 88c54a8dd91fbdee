/*
 * Declares the device readings a caller can ask for, from hardware, battery and screen figures to
 * system settings, network details and installer data. It also declares startSensors and
 * stopSensors, and a registerReceiver that takes only a filter and returns an Intent.
 */
package com.torrator.android.dyscan;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;

public interface DeviceInfo {
    int getSdkVersion();

    String getDeviceName();

    String getTimeZone();

    String getCarrierName();

    String getCountryCode();

    int getBatteryStatus();

    int getNetworkType();

    int getCpuCores();

    int getScreenDensity();

    int getOrientation();

    String getNetworkOperator();

    int getRingerMode();

    String getKeyboardLanguage();

    /**
     * Supplies the resolver that BluetoothNames.getBluetoothName reads the Bluetooth name through.
     */
    ContentResolver getContentResolver();

    float getBatteryTemperature();

    boolean isScreenLocked();

    boolean isDeveloperModeEnabled();

    boolean isHeadsetConnected();

    float getFontScale();

    float getScreenBrightness();

    boolean isAccessibilityEnabled();

    boolean isAutoRotateEnabled();

    boolean isWifiEnabled();

    boolean hasNfc();

    boolean isAdbEnabled();

    long getUptime();

    boolean isAirplaneModeOn();

    boolean isLocationEnabled();

    String getInstallerPackage();

    float getRingVolume();

    boolean isBluetoothEnabled();

    void stopSensors();

    float getMediaVolume();

    boolean hasFlash();

    int getBatteryLevel();

    void startSensors();

    boolean hasCamera();

    boolean isCharging();

    float getBatteryVoltage();

    Intent registerReceiver(IntentFilter filter);
}
