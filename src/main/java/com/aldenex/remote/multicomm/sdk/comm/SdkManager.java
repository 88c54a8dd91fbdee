/*
 * Holds the SDK's process-wide state in one lazily created instance: the application and activity
 * contexts, a support flag set by initSDK, and two device slots. One slot holds the device a
 * connection is being attempted to, the other the device that is connected. setConnectDeviceStatus
 * stamps a status on the wanted device and moves that same object into the connected slot, so
 * setWantConnectDevice must come first or the call does nothing. Device setters ignore null, so
 * the clear methods are the only way to empty a slot.
 */
package com.aldenex.remote.multicomm.sdk.comm;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import org.litepal.LitePal;

import app.util2.DeviceProfile;
import app.util.Logger;

public class SdkManager {

    private final String TAG = SdkManager.class.getSimpleName();
    private Application mContext;
    //SDK版本标识
    private final String SDK_VERSION = "1.0.4.20241216_1405";
    /**
     * Stays false until initSDK runs. It becomes true only when initSDK gets a non-null context
     * and DeviceProfile accepts that context's package name.
     */
    private boolean SUCCESS = false;
    private Context activityContext;
    private DeviceBean bean;
    //已连接的设备
    private DeviceBean connectedDevice;
    //要连接的设备
    private DeviceBean wantConnectDevice;

    /**
     * Created on first getInstance call. The constructor is public, so instances built with new
     * are separate from this one and share none of its state.
     */
    public static SdkManager instance = null;

    public SdkManager() {
    }

    public static SdkManager getInstance() {
        // The check and the creation run under the class lock, so two threads making the first
        // call at once still get the same instance.
        synchronized (SdkManager.class) {
            if (instance == null) {
                instance = new SdkManager();
            }
        }
        return instance;
    }


    public void setContext(Application context) {
        // Only stores the context; unlike initSDK it neither initializes LitePal nor updates
        // SUCCESS.
        this.mContext = context;
    }

    //获取应用的Context
    public Context getContext() {
        return mContext;
    }

    //设置当前Activity的Context
    public void setActivityContext(Context context) {
        this.activityContext = context;
    }

    //获取当前Activity的Context
    public Context getActivityContext() {
        return activityContext;
    }

    /**
     * SDK初始化
     *
     * @param mContext APP上下文
     * @return 初始化是否成功
     */
    public boolean initSDK(Application mContext) {
        // A null context leaves any earlier mContext in place and forces SUCCESS to false.
        if (mContext != null) {
            this.mContext = mContext;
            // LitePal is initialized before the package check, so the database is set up even when
            // the package turns out to be unsupported.
            LitePal.initialize(mContext);
            String packageName = mContext.getPackageName();
            Logger.info(TAG, "initSDK packageName:" + packageName);
            SUCCESS = DeviceProfile.getInstance().isSupportedPackage(packageName);
        } else {
            Logger.info(TAG, "initSDK context == null");
            SUCCESS = false;
        }
        // Called only for its log line; the returned version is discarded.
        getSdkVersion();
        Logger.info(TAG, "initSDK SUCCESS:" + SUCCESS);
        return SUCCESS;
    }


    public boolean isSUCCESS() {
        return SUCCESS;
    }

    //获取 SDK版本
    public String getSdkVersion() {

        Log.i(TAG, "getSdkVersion: " + SDK_VERSION);
        return SDK_VERSION;
    }

    public void setBean(DeviceBean bean) {
        this.bean = bean;
    }

    public DeviceBean getBean() {
        return bean;
    }

    public void setConnectedDevice(DeviceBean device) {
        // Null is ignored; use clearConnectedDevice to empty the slot.
        if (device != null) {
            this.connectedDevice = device;
        }
    }

    /**
     * 设置当前连接的状态
     *
     * @param status 设备状态
     */
    public void setConnectDeviceStatus(int status) {
        // Does nothing if no wanted device is set. Otherwise the wanted device object itself
        // becomes the connected device, so its status reads the same through either getter until
        // one slot is replaced or cleared.
        if (wantConnectDevice != null) {
            wantConnectDevice.setStatus(status);
            setConnectedDevice(wantConnectDevice);
        }
    }

    public DeviceBean getConnectedDevice() {
        // Returns the field as is, so the result is null when no device is connected.
        if (connectedDevice != null) {
            return connectedDevice;
        }
        return null;
    }

    public void clearConnectedDevice() {
        if (connectedDevice != null) {
            connectedDevice = null;
        }
    }

    public void setWantConnectDevice(DeviceBean device) {
        // Null is ignored; use clearWantDevice to empty the slot.
        if (device != null) {
            this.wantConnectDevice = device;
        }
    }

    public DeviceBean getWantConnectDevice() {
        if (wantConnectDevice != null) {
            return wantConnectDevice;
        }
        return null;
    }

    public void clearWantDevice() {
        if (wantConnectDevice != null) {
            wantConnectDevice = null;
        }
    }
}
