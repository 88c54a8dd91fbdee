/*
 * Implements the DLNA interface as a lazily created singleton that wraps the native DLNAJNI stack
 * and relays its callbacks. start hands the stack three internal listeners, which forward render
 * events, device status changes and stack log lines to whichever caller listener is registered at
 * that moment, so registration may happen before or after start. The device listener also
 * maintains deviceList, keyed by UDN and guarded by listLock, which searchDevices clears and
 * getDeviceList reads. start and stop share a flag that turns away a second lifecycle change while
 * one is running; most other methods pass straight to DLNAJNI and log the result.
 */
package com.zalmevik.multiscreen.dlna.impl;

import android.content.Context;

import com.zalmevik.multiscreen.dlna.DLNA;
import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.RenderEventListener;
import com.zalmevik.multiscreen.dlna.StackLogPrintListener;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;
import com.zalmevik.multiscreen.dlna.enums.LogPrintLevel;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;
import com.zalmevik.multiscreen.dlna.util.FileUtil;
import com.zalmevik.multiscreen.dlna.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * android.dlna接口功能实现类
 */
public class IDLNA implements DLNA {
    private final static String TAG = "IDLNA";
    /**
     * Returned by start and stop when another start or stop has set isDoingLifeCycleChange and not
     * yet cleared it.
     */
    public static final int DLNA_CODE_LIFECYCLE_ERR = -2;
    public static final int DLNA_CODE_NO_SUCH_ACTION = -40001;
    public static final int DLNA_CODE_NO_SUCH_SERVICE = -40002;
    public static final int DLNA_CODE_NO_SUCH_DEVICE = -40003;
    public static final int DLNA_CODE_NETPOST_FAIL = -40004;
    public static final int DLNA_CODE_ERROR_ARGS = -40000;

    /**
     * Caller-supplied listeners; the internal forwarding listeners below read these on every
     * callback, so a change takes effect on the next event without restarting the stack.
     */
    private RenderEventListener registerRenderEventListener = null;
    private StackLogPrintListener registerLogPrintListener = null;
    private DeviceListener registerDeviceListener = null;

    /**
     * Devices currently believed online, filled and pruned only by mDeviceListener and emptied by
     * searchDevices; every access holds listLock.
     */
    private List<DLNADevice> deviceList = new LinkedList<DLNADevice>();

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    private static volatile IDLNA singleton;
    
    /**
     * Guards deviceList between the native callback thread and callers of searchDevices and
     * getDeviceList.
     */
    private Object listLock = new Object();

    // android dlna 提供单例对象
    public static DLNA getInstance() {
        // First check skips locking once the instance exists; the second, inside the lock, stops
        // two threads that both saw null from each creating an instance.
        if (singleton == null) {
            synchronized (IDLNA.class) {
                if (singleton == null) {
                    singleton = new IDLNA();
                    Log.i(TAG, "IDLNA created!");
                }
            }
        }
        return singleton;
    }

    private IDLNA() {
    }
    
    private Object dlnaStackLifeCycleLock = new Object();
    /**
     * Set while start or stop is running; only the check-and-set is done under
     * dlnaStackLifeCycleLock, and it must be cleared on every exit path or all later start and
     * stop calls return DLNA_CODE_LIFECYCLE_ERR.
     */
    private boolean isDoingLifeCycleChange = false;
    
    @Override
    public int start(Context context, String ip) {
        Log.i(TAG, "start ip: " + ip);
        
        synchronized (dlnaStackLifeCycleLock) {
            if(isDoingLifeCycleChange == true) {
                Log.e(TAG, "life cycle error when start");
                return DLNA_CODE_LIFECYCLE_ERR;
            }
            
            isDoingLifeCycleChange = true;
        }
        
        // Anything that is not a well-formed dotted IPv4 address is passed to the native stack as
        // null rather than rejected.
        if(!isIpLegal(ip)) {
            ip = null;
        }

        String path = context.getPackageName();
        String FileInitPath = context.getApplicationInfo().dataDir;
        // Configuration files go under the app's data directory, while the data directory itself
        // is what startDLNA receives.
        String ConfigFilePath = FileInitPath + "/MediaServer/";
        Log.d(TAG, "FileInitPath is------- :" + ConfigFilePath);

        // On setup failure the lifecycle flag is cleared before returning -1 so a retry is not
        // refused as a lifecycle error.
        if (FileUtil.Fileinit(context, ConfigFilePath) == -1) {
            isDoingLifeCycleChange = false;
            return -1;
        }

        // The stack gets the internal forwarding listeners, not the caller's, so the registered
        // listeners can be swapped later.
        int ret = DLNAJNI.startDLNA(FileInitPath, ip, mRenderEventListener, mDeviceListener, mLogPrintListener);
        Log.i(TAG, "start ret: " + ret);
        
        isDoingLifeCycleChange = false;

        return ret;
    }

    @Override
    public int stop() {
        Log.i(TAG, "stop");
        
        synchronized (dlnaStackLifeCycleLock) {
            if(isDoingLifeCycleChange == true) {
                Log.e(TAG, "life cycle error when stop");
                return DLNA_CODE_LIFECYCLE_ERR;
            }
            
            isDoingLifeCycleChange = true;
        }
        
        int ret = DLNAJNI.stopDLNA();
        Log.i(TAG, "stop ret: " + ret);
        
        isDoingLifeCycleChange = false;

        return ret;
    }

    @Override
    public int searchDevice(String ip) { 
        Log.i(TAG, "searchDevice ip: " + ip);
        
        int ret = DLNAJNI.search(ip);
        Log.i(TAG, "searchDevice ret: " + ret);
        
        return ret;
    }
    
    @Override
    public int searchDevices() { 
        Log.i(TAG, "searchDevices");
        
        // Clearing before a full search drops stale entries; devices reappear only when the stack
        // reports them online again through mDeviceListener.
        synchronized (listLock) {
            deviceList.clear();
        }
        
        // A null address asks for a search across the network, unlike searchDevice, which also
        // leaves deviceList untouched.
        int ret = DLNAJNI.search(null);
        Log.i(TAG, "searchDevices ret: " + ret);

        return ret;
    }

    @Override
    public List<DLNADevice> getDeviceList(DLNADeviceType type) {
        Log.i(TAG, "getDeviceList: type{" + type + "}");
        // Builds a fresh ArrayList so callers can iterate and modify the result without holding
        // listLock.
        List<DLNADevice> deviceList = new ArrayList<DLNADevice>();
        synchronized (listLock) {
            // NONE yields an empty list, ALL yields every stored device, and any other type yields
            // only devices whose getType matches exactly.
            if(type == DLNADeviceType.DLNA_DEV_TYPE_NONE) {
                // NONE 类型返回空列表
            } else if(type == DLNADeviceType.DLNA_DEV_TYPE_ALL) {
                for (DLNADevice dlnaDevice : this.deviceList) {
                    // The caller receives the result of copy() for each device, not the stored
                    // entries.
                    deviceList.add(dlnaDevice.copy());
                }
            } else {
                for (DLNADevice dlnaDevice : this.deviceList) {
                    if(type == dlnaDevice.getType()) {
                        deviceList.add(dlnaDevice.copy());
                    }
                }
            }
        }
            
        
        for (DLNADevice dlnaDevice : deviceList) {
            Log.i(TAG, "getDeviceList retult: dev{" + dlnaDevice + "}");
        }

        return deviceList;
    }

    @Override
    public int registerDeviceListener(DeviceListener listener) {
        Log.i(TAG, "registerDeviceListener: " + listener);
        // Only one device listener is kept; registering again replaces the previous one.
        registerDeviceListener = listener;
        return 0;
    }

    @Override
    public int unregisterDeviceListener() {
        Log.i(TAG, "unregisterDeviceListener");
        registerDeviceListener = null;
        return 0;
    }

    @Override
    public int monitorRenderEvent(String deviceUdn) {
        Log.i(TAG, "monitorRenderEvent: deviceUdn{" + deviceUdn + "}");
        int ret = DLNAJNI.monitorRenderEvent(deviceUdn);
        Log.i(TAG, "monitorRenderEvent ret: " + ret);
        return ret;
    }

    @Override
    public int unmonitorRenderEvent(String deviceUdn) {
        Log.i(TAG, "unmonitorRenderEvent: deviceUdn{" + deviceUdn + "}");
        int ret = DLNAJNI.unmonitorRenderEvent(deviceUdn);
        Log.i(TAG, "unmonitorRenderEvent ret: " + ret);
        return ret;
    }

    @Override
    public int registerRenderEventListener(RenderEventListener listener) {
        Log.i(TAG, "registerRenderEventListener: " + listener);
        registerRenderEventListener = listener;
        return 0;
    }

    @Override
    public int unregisterRenderEventListener() {
        Log.i(TAG, "unregisterRenderEventListener");
        registerRenderEventListener = null;
        return 0;
    }

    @Override
    public int getRenderVolume(String deviceUdn) {
        Log.i(TAG, "getRenderVolume: deviceUdn{" + deviceUdn + "}");
        int ret = DLNAJNI.getRenderVolume(deviceUdn);
        Log.i(TAG, "getRenderVolume ret: " + ret);
        return ret;
    }

    @Override
    public int setRenderVolume(String deviceUdn, int vol) {
        Log.i(TAG, "setRenderVolume: deviceUdn{" + deviceUdn + "} vol{" + vol + "}");
        int value = 0;

        // Clamps the volume to 0..100 before sending, for example -5 becomes 0, 150 becomes 100
        // and 42 stays 42.
        if (vol < 0) {
            value = 0;
        } else if (vol > 100) {
            value = 100;
        } else {
            value = vol;
        }

        int ret = DLNAJNI.setRenderVolume(deviceUdn, value);
        Log.i(TAG, "setRenderVolume ret: " + ret);
        return ret;
    }

    @Override
    public int getRenderMuteState(String deviceUdn) {
        Log.i(TAG, "getRenderMuteState: deviceUdn{" + deviceUdn + "}");
        int ret = DLNAJNI.getRenderMuteState(deviceUdn);
        Log.i(TAG, "getRenderMuteState ret: " + ret);
        return ret;
    }

    @Override
    public int setRenderMuteState(String deviceUdn, boolean isMute) {
        Log.i(TAG, "setRenderMuteState: deviceUdn{" + deviceUdn + "} mute{" + isMute + "}");
        int ret = DLNAJNI.setRenderMuteState(deviceUdn, isMute);
        Log.i(TAG, "setRenderMuteState ret: " + ret);
        return ret;
    }
    
    @Override
    public int setRenderPlayStatus(String deviceUdn, DLNAPlayState status) {
        Log.i(TAG, "setRenderPlayStatus: deviceUdn{" + deviceUdn + "} state{" + status + "}");
        int ret = DLNAJNI.setRenderPlayStatus(deviceUdn, status);
        Log.i(TAG, "setRenderPlayStatus ret: " + ret);
        return ret;
    }

    @Override
    public int getRenderCurrentPos(String deviceUdn) {
        Log.i(TAG, "getRenderCurrentPos: deviceUdn{" + deviceUdn + "}");
        int ret = DLNAJNI.getRenderCurrentPos(deviceUdn);
        Log.i(TAG, "getRenderCurrentPos ret: " + ret);
        return ret;
    }

    @Override
    public int setRenderSeekPos(String deviceUdn, int pos) {
        Log.i(TAG, "setRenderSeekPos: deviceUdn{" + deviceUdn + "} pos{" + pos + "}");
        int ret = DLNAJNI.setRenderSeekPos(deviceUdn, pos);
        Log.i(TAG, "setRenderSeekPos ret: " + ret);
        return ret;
    }

    @Override
    public int getRenderCurrentDuration(String deviceUdn) {
        Log.i(TAG, "getRenderCurrentDuration: deviceUdn{" + deviceUdn + "}");
        int ret = DLNAJNI.getRenderCurrentDuration(deviceUdn);
        Log.i(TAG, "getRenderCurrentDuration ret: " + ret);
        return ret;
    }

    @Override
    public int registerStackLogPrintListener(StackLogPrintListener listener) {
        Log.i(TAG, "registerLogPrintListener: " + listener);
        // The listener is stored only while log control is enabled, so isControlLogPrint(true)
        // must be called before registering; otherwise this returns -1 and keeps the old listener.
        if (DLNAJNI.isControlLogPrint) {
            registerLogPrintListener = listener;
            return 0;
        } else {
            Log.i(TAG, "not control log print, so no need to registerRenderEventListener");
            return -1;
        }

    }

    @Override
    public int unregisterStackLogPrintListener() {
        Log.i(TAG, "unregisterLogPrintListener");
        registerLogPrintListener = null;
        return 0;
    }

    @Override
    public StackLogPrintListener getregisterLogPrintListener() {
        return registerLogPrintListener;
    }

    @Override
    public void isControlLogPrint(boolean isControlLogPrint) {
        Log.i(TAG, "isControlLogPrint ret: " + isControlLogPrint);

        // Writes the static flag on DLNAJNI that registerStackLogPrintListener checks.
        DLNAJNI.isControlLogPrint = isControlLogPrint;
    }

    @Override
    public int isSupportPushResourceList(String deviceUdn) {
        Log.i(TAG, "isSupportPushResourceList: deviceUdn{" + deviceUdn + "}");
        int ret = DLNAJNI.isSupportPushResourceList(deviceUdn);
        Log.i(TAG, "isSupportPushResourceList ret: " + ret);
        return ret;
    }

    @Override
    public int pushOnlineResource(String deviceUdn, DLNAOnlineMediaItem mediaItem) {
        Log.i(TAG, "pushOnlineResource: deviceUdn{" + deviceUdn + "} mediaItem{" + mediaItem.toString() + "}");
        // Only the item's URI and title reach the native stack.
        int ret = DLNAJNI.pushOnlineResource(deviceUdn, mediaItem.getUri(), mediaItem.getTitle());
        Log.i(TAG, "pushOnlineResource ret: " + ret);
        return ret;
    }

    @Override
    public int pushOnlineResourceList(String deviceUdn, List<DLNAOnlineMediaItem> mediaItemList, int firstmediaindex) {
        Log.i(TAG, "pushOnlineResourceList: deviceUdn{" + deviceUdn + "} index{" + firstmediaindex + "}");
        // mediaItemList must not be null, since it is iterated for logging before the native call.
        for (DLNAOnlineMediaItem mediaItem : mediaItemList) {
            Log.i(TAG, "pushOnlineResourceList: item{" + mediaItem.toString() + "}");
        }
        int ret = DLNAJNI.pushOnlineResourceList(deviceUdn, mediaItemList, firstmediaindex);
        Log.i(TAG, "pushOnlineResourceList ret: " + ret);
        return ret;
    }

    @Override
    public int pushLocalResource(String deviceUdn, DLNALocalMediaItem mediaItem) {
        Log.i(TAG, "pushLocalResource: deviceUdn{" + deviceUdn + "} mediaItem{" + mediaItem.toString() + "}");
        // Only the local file path and resolution reach the native stack.
        int ret = DLNAJNI.pushLocalResource(deviceUdn, mediaItem.getPath(), mediaItem.getResolution());
        Log.i(TAG, "pushLocalResource ret: " + ret);
        return ret;
    }
    
    private static boolean isIpLegal(String ip) {
        if (ip == null || "".equals(ip)) {
            return false;
        }

        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])" + "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)" + "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)"
                + "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        return ip.matches(regex);
    }

    // 交给DLNAStack的监听器对象，转发渲染器事件
    private RenderEventListener mRenderEventListener = new RenderEventListener() {

        @Override
        public int onEvent(String deviceUdn, DLNARenderEventType type, String event) {
            Log.i(TAG, "onRenderEvent: dev{" + deviceUdn + "} type{" + type + "} val{" + event + "}");

            // Reading the field once into a local keeps a concurrent unregister from turning the
            // checked value null before the call.
            RenderEventListener listener = registerRenderEventListener;
            if (listener == null) {
                Log.e(TAG, "registerRenderEventListener null!");
                return 0;
            } else {
                return listener.onEvent(deviceUdn, type, event);
            }

        }

    };

    // 交给DLNAStack的监听器对象，获取设备上下线状态
    private DeviceListener mDeviceListener = new DeviceListener() {

        @Override
        public int onStatus(DLNADevice device, DLNADeviceStatus status) {
            // The list update happens under listLock, but the caller's listener is invoked after
            // the lock is released so its code cannot block list access.
            synchronized (listLock) {
                String deviceUdn = device.getUdn();
                Log.i(TAG, "onDeviceStatus: status{" + status + "} dev_udn{" + deviceUdn + "}");
                
                // A device without a UDN cannot be matched, so it is neither stored nor reported
                // to the registered listener.
                if (deviceUdn == null) {
                    Log.w(TAG, "udn null! dev: {" + device.toString() + "}");
                    return 0;
                }

                DLNADevice foundDev = null;
                // Devices are identified by UDN alone; because a device is added only when no
                // entry matches, at most one entry per UDN exists.
                for (DLNADevice dev : deviceList) {
                    if (deviceUdn.equals(dev.getUdn())) {
                        foundDev = dev;
                    }
                }

                Log.i(TAG, "onDeviceStatus list check: dev{" + device.getUdn() + "} status{" + status + "}" + ((foundDev == null) ? " not found" : " found"));
                // ONLINE for an unknown UDN adds it and OFFLINE for a known one removes it; ONLINE
                // for a known UDN keeps the older stored object and OFFLINE for an unknown one
                // changes nothing.
                if (foundDev == null) {
                    if (status == DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE) {
                        deviceList.add(device);
                    }
                } else {
                    if (status == DLNADeviceStatus.DLNA_DEV_STATUS_OFFLINE) {
                        deviceList.remove(foundDev);
                    }
                }
            }

            DeviceListener listener = registerDeviceListener;
            if (listener == null) {
                Log.e(TAG, "registerDeviceListener null!");
                return 0;
            }else {
                // The registered listener gets device.copy() and the status, not the object just
                // stored in deviceList.
                return listener.onStatus(device.copy(), status);
            }
        }

    };
    
    // 交给DLNAStack的监听器对象，获取DLNAStack的日志打印信息
    private StackLogPrintListener mLogPrintListener = new StackLogPrintListener() {

        @Override
        public int onLog(LogPrintLevel level, String tag, String msg, Throwable tr) {
            // Same single read as the other forwarders; with no listener the line is dropped and 0
            // returned.
            StackLogPrintListener listener = registerLogPrintListener;
            if (listener == null) {
                Log.e(TAG, "registerLogPrintListener null!");
                return 0;
            } else {
                // Level, tag and message are forwarded, but the registered listener always
                // receives null in place of the throwable argument.
                return listener.onLog(level, tag, msg, null);
            }
        }
    };

}
