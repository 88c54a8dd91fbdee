/*
 * Exposes a native DLNA library through static methods: the library is loaded in the static
 * initializer, and each public method retries the load if needed, then forwards to its native
 * counterpart, turning a failed load or an unbound native method into two negative codes.
 * startDLNA stores the caller's render-event, device and log listeners in static fields, each
 * guarded by its own lock, while the native side is given three private adapter objects. Those
 * adapters turn the strings and integer codes passed back to them into enums and DLNADevice
 * objects and forward them to the current listener; stopDLNA or a failed start clears the
 * listeners.
 */
package com.zalmevik.multiscreen.dlna.impl;

import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.RenderEventListener;
import com.zalmevik.multiscreen.dlna.StackLogPrintListener;
import com.zalmevik.multiscreen.dlna.config.DLNAConfig;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.enums.DLNARenderEventType;
import com.zalmevik.multiscreen.dlna.enums.LogPrintLevel;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;
import com.zalmevik.multiscreen.dlna.util.Log;

import java.util.List;

public class DLNAJNI
{
    private final static String TAG = "DLNAJNI";
    /**
     * Returned by every public wrapper when the mbldlna library is not loaded and a retry through
     * loadNtiveLib also fails; no native call is made in that case.
     */
    private final static int    CONST_LOAD_JNILIB_FAIL = -50000;
    /**
     * Returned when the library is loaded but the specific native method cannot be bound, which
     * the JVM reports as UnsatisfiedLinkError at call time.
     */
    private final static int    CONST_NOT_FOUND_METHOD_FAIL = -55000;

    //设备列表刷新监听回调变量
    private static RenderEventListenerJNI eventListenerJNI = null;
    /**
     * Adapter objects handed to the native layer; they are assigned only in the static
     * initializer, so the native side always holds the same instances while the user listeners
     * behind them change.
     */
    private static DeviceListenerJNI deviceListenerJNI = null;
    private static LogPrintListenerJNI  logPrintListenerJNI = null;

    /**
     * Caller-supplied listeners set by startDLNA and cleared by stopDLNA or a failed start; after
     * class initialization each is accessed under its matching lock below.
     */
    private static RenderEventListener eventListener = null;
    private static DeviceListener deviceListener = null;
    private static StackLogPrintListener logPrintListener = null;

    /**
     * Separate monitors per listener, so a device callback never waits on a render-event or log
     * callback's lock.
     */
    private static Object deviceListenerLock = null;
    private static Object renderEventListenerLock = null;
    private static Object logPrintListenerLock = null;

    /**
     * Set by the static initializer or loadNtiveLib; every public method checks it first so a
     * failed initial load can be retried on later calls.
     */
    private static boolean isJniLoaded = false;

    static {
        // Loading here means a missing library does not fail class initialization: the
        // UnsatisfiedLinkError is caught and only leaves isJniLoaded false.
        try {
            //加载JNI库
            System.loadLibrary("mbldlna");
            Log.i(TAG, "load library success");
            isJniLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "load library fail!", e);
            isJniLoaded = false;
        }

        //设备列表刷新监听回调变量
        eventListenerJNI = new RenderEventListenerJNI();
        // Created whether or not the load succeeded, so the adapter fields are non-null for every
        // later startDLNA.
        deviceListenerJNI = new DeviceListenerJNI();
        logPrintListenerJNI = new LogPrintListenerJNI();

        eventListener = null;
        deviceListener = null;
        logPrintListener = null;

        // The locks must exist before any public method or callback runs, since every listener
        // access synchronizes on them and a null lock would throw NullPointerException.
        deviceListenerLock = new Object();
        renderEventListenerLock = new Object();
        logPrintListenerLock = new Object();

    }

    /**
     * When true, startDLNA passes the log adapter to the native layer and stopDLNA or a failed
     * start passes null; when false, logPrintListener is still stored but setLogPrintCallback is
     * not called.
     */
    public static boolean isControlLogPrint = false;

    /**
     * 初始化DLNA服务
     *
     * @param localIp
     *            手机当前IP，是ipv4的格式
     * @param deviceName
     *            手机的名称
     * @param eventListener
     *            监控渲染节点事件的回调函数
     * @param deviceListener
     *            监控设备上下线变化的回调函数
     * @param logPrintListener
     *            若需要接管Log打印时，需要设置此回调函数，值null表示不处理日志打印请求
     * @return 调用结果错误码
     */
    public static int startDLNA(String localIp, String deviceName,
            RenderEventListener eventListener, DeviceListener deviceListener, StackLogPrintListener logPrintListener)
    {
        Log.i(TAG, "startDLNA: sdk version: " + DLNAConfig.DLNA_MOBILE_JAR_VERSION_STRING);
        // Short-circuit: loadNtiveLib runs only while the library is still unloaded, and the call
        // proceeds once a retry succeeds; every public method below starts with this same check.
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        // Listeners are stored before startDLNAJNI so that callbacks fired during startup already
        // find them; a null argument makes the matching adapter drop its events with a warning.
        synchronized (renderEventListenerLock) {
            DLNAJNI.eventListener = eventListener;
        }
        synchronized (deviceListenerLock) {
            DLNAJNI.deviceListener = deviceListener;
        }
        synchronized (logPrintListenerLock) {
            DLNAJNI.logPrintListener = logPrintListener;
        }
        // ret is assigned only inside the try; both catch paths return, so it is always set when
        // the ret check runs.
        int ret;
        // An UnsatisfiedLinkError from either native call returns CONST_NOT_FOUND_METHOD_FAIL
        // straight away, before the ret check, so the listeners stored above stay set.
        try {
            if (isControlLogPrint) {
                //设置日志
                setLogPrintCallback(logPrintListenerJNI);
            }

            ret = startDLNAJNI(localIp, deviceName, eventListenerJNI,
                    deviceListenerJNI);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "start dlna fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    	// Any nonzero native result undoes the start: listeners are cleared, the native stack is
    	// stopped and the log callback unregistered, yet the caller receives the original code,
    	// e.g. ret -3 is returned as -3 even after a successful stop; only an UnsatisfiedLinkError
    	// during cleanup replaces it with CONST_NOT_FOUND_METHOD_FAIL.
    	if (ret != 0) {//如果发生错误则清空对应的资源
    		Log.e(TAG, "startDLNA fail: "+ret+"!");
    		synchronized (renderEventListenerLock) {
    			DLNAJNI.eventListener = null;
    		}
    		synchronized (deviceListenerLock) {
    			DLNAJNI.deviceListener = null;
    		}
    		synchronized (logPrintListenerLock) {
    			DLNAJNI.logPrintListener = null;
    		}
    		try {
    			// stopDLNAJNI's own result is ignored here; only an unbound method changes what is
    			// returned.
    			stopDLNAJNI();
                if (isControlLogPrint) {
                    //设置日志
                    setLogPrintCallback(null);
                }
    		}
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "stop dlna fail!", e);
    			return CONST_NOT_FOUND_METHOD_FAIL;
    		}
    	}
    	
    	return ret;
    }

    /**
     * Clears all three listeners before calling stopDLNAJNI, so any callback that reads a listener
     * after this point logs a warning and is dropped; the native result is returned unchanged.
     */
    public static int stopDLNA() {
        Log.d(TAG, "stopDLNA");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        synchronized (renderEventListenerLock) {
            DLNAJNI.eventListener = null;
        }
        synchronized (deviceListenerLock) {
            DLNAJNI.deviceListener = null;
        }
        synchronized (logPrintListenerLock) {
            DLNAJNI.logPrintListener = null;
        }
        try {
            int ret = stopDLNAJNI();
            // Unregistered after the native stop, mirroring startDLNA, which registers before the
            // native start.
            if (isControlLogPrint) {
                //设置日志
                setLogPrintCallback(null);
            }
            return ret;
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "stop dlna fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 获取渲染节点的当前播放位置
     *
     * @param deviceUdn
     *            设备唯一标识，取值从DLNADevice的getUdn()获取
     * @return 成功返回渲染节点的当前播放位置，失败返回-1
     */
    public static int getRenderCurrentPos(String deviceUdn)
    {
        // Like every query and command wrapper below, it returns the native result unchanged, or
        // CONST_LOAD_JNILIB_FAIL or CONST_NOT_FOUND_METHOD_FAIL when loading or binding fails.
        Log.d(TAG, "getRenderCurrentPos: deviceUdn{" + deviceUdn + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            return getRenderCurrentPosJNI(deviceUdn);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "get render current pos fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 获取渲染节点的当前播放时长
     *
     * @param deviceUdn
     *            设备唯一标识，取值从DLNADevice的getUdn()获取
     * @return 成功返回渲染节点的当前播放时长，失败返回-1
     */
    public static int getRenderCurrentDuration(String deviceUdn)
    {
        Log.d(TAG, "getRenderCurrentDuration: deviceUdn{" + deviceUdn + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            return getRenderCurrentDurationJNI(deviceUdn);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "get render current duration fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 获取渲染节点的当前音量
     *
     * @param deviceUdn
     *            设备唯一标识，取值从DLNADevice的getUdn()获取
     * @return 成功返回渲染节点的当前音量，失败返回-1
     */
    public static int getRenderVolume(String deviceUdn)
    {
        Log.d(TAG, "getRenderVolume: deviceUdn{" + deviceUdn + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            return getRenderVolumeJNI(deviceUdn);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "get render volume fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 获取渲染节点的当前MUTE状态(设置节点的音量与静音状态是单独的两个选项)
     *
     * @param deviceUdn
     *            设备唯一标识，取值从DLNADevice的getUdn()获取
     * @return 成功返回渲染节点的当前MUTE状态，0为不静音，1为静音，失败返回-1
     */
    public static int getRenderMuteState(String deviceUdn)
    {
        Log.d(TAG, "getRenderMuteState: deviceUdn{" + deviceUdn + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            return getRenderMuteStateJNI(deviceUdn);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "get render mute state fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 对渲染节点设置播放状态
     *
     * @param deviceUdn
     *            要设置的渲染节点设备唯一标识，取值从DLNADevice的getUdn()获取
     * @param state
     *            要设置的播放状态
     * @return 成功返回0，失败返回-1
     */
    public static int setRenderPlayStatus(String deviceUdn, DLNAPlayState state)
    {
        Log.d(TAG, "setRenderPlayStatus: deviceUdn{" + deviceUdn + "} state{"
                + state + "}");
        // The load check runs before the state is validated, so an unsupported state still returns
        // CONST_LOAD_JNILIB_FAIL when the library cannot be loaded.
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        // The enum is translated to the integer codes defined at the bottom of this class, e.g.
        // DLNA_PLAY_STATE_PAUSE becomes 1; any other enum constant returns -1 without reaching
        // native code.
        int playState = 0;
        // A null state throws NullPointerException here, since switching on an enum dereferences
        // it.
        switch (state)
        {
            case DLNA_PLAY_STATE_PLAY:
                playState = CONST_DLNA_PLAY_STATE_PLAY;
                break;

            case DLNA_PLAY_STATE_PAUSE:
                playState = CONST_DLNA_PLAY_STATE_PAUSE;
                break;

            case DLNA_PLAY_STATE_STOP:
                playState = CONST_DLNA_PLAY_STATE_STOP;
                break;

            default:
                return -1;
        }
        try {
            return setRenderPlayStateJNI(deviceUdn, playState);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "set render play state fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 设置渲染节点的播放位置
     *
     * @param deviceUdn
     *            要设置的渲染节点设备唯一标识，取值从DLNADevice的getUdn()获取
     * @param pos
     *            要设置的播放的播放位置
     * @return 成功返回0，失败返回-1
     */
    public static int setRenderSeekPos(String deviceUdn, int pos)
    {
        Log.d(TAG, "setRenderSeekPos: deviceUdn{" + deviceUdn + "} pos{" + pos
                + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            // pos is passed through unchecked; its unit and range are whatever the native layer
            // accepts.
            return setRenderSeekPosJNI(deviceUdn, pos);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "set render seek pos fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 设置渲染节点的音量(设置节点的音量与静音状态是单独的两个选项)
     *
     * @param deviceUdn
     *            要设置的渲染节点设备唯一标识，取值从DLNADevice的getUdn()获取
     * @param volume
     *            要设置的音量
     * @return 成功返回0，失败返回-1
     */
    public static int setRenderVolume(String deviceUdn, int volume)
    {
        Log.d(TAG, "setRenderVolume: deviceUdn{" + deviceUdn + "} vol{" + volume
                + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            // volume is forwarded without any range check.
            return setRenderVolumeJNI(deviceUdn, volume);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "set render volume fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 设置渲染节点的MUTE状态(设置节点的音量与静音状态是单独的两个选项)
     *
     * @param deviceUdn
     *            要设置的渲染节点设备唯一标识，取值从DLNADevice的getUdn()获取
     * @param mute
     *            要设置的MUTE状态，true静音，false不静音
     * @return 成功返回0，失败返回-1
     */
    public static int setRenderMuteState(String deviceUdn, boolean mute)
    {
        Log.d(TAG, "setRenderMuteState: deviceUdn{" + deviceUdn + "} mute{"
                + mute + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            // true maps to CONST_DLNA_MUTE_STATE_TRUE (1) and false to CONST_DLNA_MUTE_STATE_FALSE
            // (0).
            return setRenderMuteStateJNI(deviceUdn, mute ? CONST_DLNA_MUTE_STATE_TRUE
                    : CONST_DLNA_MUTE_STATE_FALSE);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "set render mute state fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 控制指定的设备播放本地媒体资料
     *
     * @param deviceUdn
     *            要设置的渲染节点设备唯一标识，取值从DLNADevice的getUdn()获取
     * @param path
     *            要播放的媒体资料的本地路径(要求UTF-8编码)
     * @param resolution
     *            分辨率原数据
     * @return 成功返回0，失败返回-1
     */
    public static int pushLocalResource(String deviceUdn, String path, String resolution)
    {
        Log.d(TAG, "pushLocalResource: deviceUdn{" + deviceUdn + "} path{"
                + path + "} resolution{"+ resolution + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            // path and resolution go to the native layer as given; this method does not check that
            // the file exists.
            return pushLocalResourceJNI(deviceUdn, path, resolution);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "push local resource fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 控制指定的设备播放在线媒体资料
     *
     * @param deviceUdn
     *            要设置的渲染节点设备唯一标识，取值从DLNADevice的getUdn()获取
     * @param uri
     *            要播放的媒体资料的URI
     * @param info
     *            要播放的媒体资料的信息，即元数据/MetaData
     * @return 成功返回0，失败返回-1
     */
    public static int pushOnlineResource(String deviceUdn, String uri, String info)
    {
        Log.d(TAG, "pushOnlineResource: deviceUdn{" + deviceUdn + "} uri{"
                + uri + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            // info is passed to native code but, unlike uri, is not logged.
            return pushOnlineResourceJNI(deviceUdn, uri, info);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "push online resource fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 通知指定设备监控渲染事件
     *
     * @param deviceUdn
     *            要监控的渲染节点设备唯一标识，取值从DLNADevice的getUdn()获取
     * @return 成功返回0，失败返回-1
     */
    public static int monitorRenderEvent(String deviceUdn)
    {
        Log.d(TAG, "monitorRenderEvent: deviceUdn{" + deviceUdn + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            return monitorRenderEventJNI(deviceUdn);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "monitor render event fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 通知指定设备取消监控渲染事件
     *
     * @param deviceUdn
     *            要取消监控的渲染节点设备唯一标识，取值从DLNADevice的getUdn()获取
     * @return 成功返回0，失败返回-1
     */
    public static int unmonitorRenderEvent(String deviceUdn)
    {
        Log.d(TAG, "unmonitorRenderEvent: deviceUdn{" + deviceUdn + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            return unmonitorRenderEventJNI(deviceUdn);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "un monitor render event fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 刷新渲染节点列表
     *
     * @param ip
     *            刷新渲染节点的网络地址，为空刷新整个网段的渲染节点
     * @return 成功返回0，失败返回-1
     */
    public static int search(String ip)
    {
        Log.d(TAG, "search: ip{" + ip + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            return searchJNI(ip);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "search fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 判断渲染节点是否支持推送在线资源列表
     *
     * @param deviceUdn 设备唯一标识，取值从DLNADevice的getUdn()获取
     * @return 0否，1是
     */
    public static int isSupportPushResourceList(String deviceUdn)
    {
        Log.d(TAG, "isSupportPushResourceList: deviceUdn{" + deviceUdn + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        try {
            // Besides 0 and 1 this can also return either negative error code from this class, so
            // test for 1 rather than for nonzero.
            return isSupportPushResourceListJNI(deviceUdn);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "support push resource fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 控制渲染节点播放多个在线视频
     *
     * @param deviceUdn 要设置的渲染节点设备唯一标识，取值从DLNADevice的getUdn()获取
     * @param list OnlineMediaItem的集合
     * @param startIndex 设置起始播放索引位置
     * @return 成功返回0，失败返回-1
     */
    public static int pushOnlineResourceList(String deviceUdn, List<DLNAOnlineMediaItem> list, int startIndex)
    {
        Log.d(TAG, "pushOnlineResourceList: deviceUdn{" + deviceUdn + "} index{" + startIndex + "}");
        if (!isJniLoaded && !loadNtiveLib()) {
            return CONST_LOAD_JNILIB_FAIL;
        }
        // Each item is logged before the native call; a null list throws NullPointerException
        // here, after the load check, while an empty list logs nothing and is still sent.
        for (DLNAOnlineMediaItem mediaItem : list) {
            Log.d(TAG, "pushOnlineResourceList item: title{" + mediaItem.getTitle() + "} uri{" + mediaItem.getUri() +
                    "} info{" + mediaItem.getInfo() + "} type{" + mediaItem.getType() + "}");
        }
        try {
            return pushOnlineResourceListJNI(deviceUdn, list, startIndex);
        }
        catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "push online resource list fail!", e);
            return CONST_NOT_FOUND_METHOD_FAIL;
        }
    }

    /**
     * 回调函数：渲染节点事件变化通知
     */
    private static class RenderEventListenerJNI
    {
        /**
         * 渲染节点事件变化通知，在JNI中调用
         *
         * @param udn
         *            设备唯一标识
         * @param typeStr
         *            渲染节点事件类型名称
         * @param value
         *            对值的描述
         * @return 返回0表示成功，否则表示失败
         */
        public int onEvent(String udn, String typeStr, String value)
        {
            Log.i(TAG, "onRenderEvent: dev{" + udn + "} type{" + typeStr + "} val{" + value + "}");
            // The listener reference is copied under the lock and invoked outside it, so a slow
            // listener does not block startDLNA or stopDLNA; a listener copied just before
            // stopDLNA clears the field may still receive this one event.
            RenderEventListener tempListener;
            synchronized (DLNAJNI.renderEventListenerLock) {
                if (DLNAJNI.eventListener == null) {
                    Log.w(TAG, "eventListener null!");
                    // Returning 0 reports success to the native caller even though the event was
                    // dropped.
                    return 0;
                }
                tempListener = DLNAJNI.eventListener;
            }

            // Unrecognized type names still reach the listener, as DLNA_RENDER_UNKNOWN_EVENT with
            // the raw value.
            DLNARenderEventType eventType = DLNARenderEventType.DLNA_RENDER_UNKNOWN_EVENT;

            // Type names are matched case-sensitively with String.equals on the literal, which
            // also tolerates a null typeStr.
            if ("Mute".equals(typeStr)) {//静音状态改变
                eventType = DLNARenderEventType.DLNA_RENDER_MUTE_EVENT;
            }
            else if ("Volume".equals(typeStr)) {//Volume事件
                eventType = DLNARenderEventType.DLNA_RENDER_VOLUME_EVENT;
            }
            else if ("TransportState".equals(typeStr)) {//播放状态改变
                eventType = DLNARenderEventType.DLNA_RENDER_TRANSPORTSTATE_EVENT;
            }
            else if ("AVTransportURIListIndex".equals(typeStr)) {//AVTransportURIListIndex事件
                // Example: value "-1" yields DLNA_RENDER_PLAYLIST_NOT_PLAYING_EVENT with value "",
                // while value "2" yields DLNA_RENDER_PLAYLIST_INDEX_CHANGE_EVENT with "2"
                // unchanged.
                if ("-1".equals(value)) {//播放列表停止播放
                    eventType = DLNARenderEventType.DLNA_RENDER_PLAYLIST_NOT_PLAYING_EVENT;
                    value = "";
                }
                else {
                    eventType = DLNARenderEventType.DLNA_RENDER_PLAYLIST_INDEX_CHANGE_EVENT;
                }
            }

            // The listener's return value is passed straight back to the native caller.
            return tempListener.onEvent(udn, eventType, value);
        }
    }

    /**
     * 回调函数：监控设备状态变化
     */
    private static class DeviceListenerJNI
    {
        public int onStatus(String deviceUdn, String name, String description,
                String lowerCaseDescription, String upperCaseDescription,
                String capitalizeDescription, int type, int status)
        {
            Log.i(TAG, "onDeviceStatus: dev{" + deviceUdn + "} name{" + name + "} uri{"
                    + description + "} type{" + type + "} status{" + status + "}");
            // Same copy-under-lock pattern as onEvent: the listener is read under
            // deviceListenerLock and called outside it.
            DeviceListener tempListener;
            synchronized (DLNAJNI.deviceListenerLock) {
                if (DLNAJNI.deviceListener == null) {
                    Log.w(TAG, "deviceListener null!");
                    return 0;
                }
                tempListener = DLNAJNI.deviceListener;
            }

            DLNADeviceType dlnaDeviceType = DLNADeviceType.DLNA_DEV_TYPE_NONE;
            // Integer type codes follow the CONST_DLNA_DEVICE_TYPE_* constants: 1 becomes RENDER,
            // 2 becomes SERVER, and 0 or any other value, including 3, becomes NONE.
            switch (type)
            {
                case CONST_DLNA_DEVICE_TYPE_RENDER:
                    dlnaDeviceType = DLNADeviceType.DLNA_DEV_TYPE_RENDER;
                    break;

                case CONST_DLNA_DEVICE_TYPE_SERVER:
                    dlnaDeviceType = DLNADeviceType.DLNA_DEV_TYPE_SERVER;
                    break;

                case CONST_DLNA_DEVICE_TYPE_NONE:
                default:
                    dlnaDeviceType = DLNADeviceType.DLNA_DEV_TYPE_NONE;
                    break;
            }

            DLNADeviceStatus dlnaDeviceStatus;
            // Status 0 means offline and 1 online; any other status returns 0 without notifying
            // the listener, unlike an unknown type, which is still delivered as NONE.
            switch (status)
            {
                case CONST_DLNA_DEVICE_STATUS_OFFLINE:
                    dlnaDeviceStatus = DLNADeviceStatus.DLNA_DEV_STATUS_OFFLINE;
                    break;

                case CONST_DLNA_DEVICE_STATUS_ONLINE:
                    dlnaDeviceStatus = DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE;
                    break;

                default:
                    return 0;
            }

            // A new DLNADevice is built for each callback from the raw strings, with name before
            // udn, the reverse of this method's parameter order.
            return tempListener.onStatus(new DLNADevice(name, deviceUdn, description, dlnaDeviceType,
                    lowerCaseDescription, upperCaseDescription, capitalizeDescription),
                    dlnaDeviceStatus);
        }
    }

    /**
     * 回调函数：接收C层日志打印事件
     */
    private static class LogPrintListenerJNI
    {

        public int onLog(String level, String type, String message)
        {
            StackLogPrintListener listener;
            synchronized (DLNAJNI.logPrintListenerLock) {
                if (DLNAJNI.logPrintListener == null) {
                    Log.w(TAG, "logPrintListener null!");
                    return 0;
                }
                listener = DLNAJNI.logPrintListener;
            }

            LogPrintLevel finalLevel;
            // A null level throws NullPointerException, since switching on a null String does; any
            // letter other than E, W, I, D or V falls back to ERROR, e.g. "F" becomes ERROR.
            switch (level) {
                case "E":
                    finalLevel = LogPrintLevel.ERROR;
                    break;
                case "W":
                    finalLevel = LogPrintLevel.WARN;
                    break;
                case "I":
                    finalLevel = LogPrintLevel.INFO;
                    break;
                case "D":
                    finalLevel = LogPrintLevel.DEBUG;
                    break;
                case "V":
                    finalLevel = LogPrintLevel.VERBOSE;
                    break;
                default:
                    finalLevel = LogPrintLevel.ERROR;
            }

            // This adapter always passes null as the fourth listener argument.
            return listener.onLog(finalLevel, type, message, null);
        }
    }

    /**
     * 初始化DLNA服务
     * @param localIp 手机当前IP，是ipv4的格式
     * @param deviceName 手机的名称
     * @param eventListener 监控渲染节点事件的回调函数
     * @param deviceListener 监控设备上下线变化的回调函数
     * @return 调用结果错误码
     */
    private static native int startDLNAJNI(String localIp, String deviceName,
            RenderEventListenerJNI eventListener, DeviceListenerJNI deviceListener);

    /**
     * 注册从C层接收日志打印事件
     * @param listener 为null表示取消注册
     */
    private static native int setLogPrintCallback(LogPrintListenerJNI listener);

    /**
     * Each native method is bound by its JNI name to this class; if the library lacks one, calling
     * it throws UnsatisfiedLinkError, which the public wrappers turn into
     * CONST_NOT_FOUND_METHOD_FAIL.
     */
    private static native int stopDLNAJNI();

    private static native int getRenderCurrentPosJNI(String deviceUdn);

    private static native int getRenderCurrentDurationJNI(String deviceUdn);

    private static native int getRenderVolumeJNI(String deviceUdn);

    private static native int getRenderMuteStateJNI(String deviceUdn);

    /**
     * state is one of the CONST_DLNA_PLAY_STATE_* codes produced by setRenderPlayStatus.
     */
    private static native int setRenderPlayStateJNI(String deviceUdn, int state);
    
    private static native int setRenderSeekPosJNI(String deviceUdn, int pos);

    private static native int setRenderVolumeJNI(String deviceUdn, int volume);

    private static native int setRenderMuteStateJNI(String deviceUdn,
            int muteState);
    
    private static native int pushLocalResourceJNI(String deviceUdn,
            String contentPath, String resolution);
    
    private static native int pushOnlineResourceJNI(String deviceUdn,
            String uri, String info);

    private static native int monitorRenderEventJNI(String deviceUdn);

    private static native int unmonitorRenderEventJNI(String deviceUdn);

    private static native int searchJNI(String localIp);

    private static native int isSupportPushResourceListJNI(String deviceUdn);
    
    /**
     * The Java List is passed as is, not converted to an array first.
     */
    private static native int pushOnlineResourceListJNI(String deviceUdn,
            List<DLNAOnlineMediaItem> list, int startIndex);

    /**
     * 加载C核心库
     */
    private static boolean loadNtiveLib()
    {
        // Returns true at once when already loaded; otherwise tries System.loadLibrary again and
        // reports whether it worked, so a library that becomes loadable later is picked up on the
        // next public call.
        if (!isJniLoaded) {
            try {
                //加载JNI库
                System.loadLibrary("mbldlna");
                Log.i(TAG, "load library success");
                isJniLoaded = true;
            }
            catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "load library fail!", e);
                isJniLoaded = false;
            }
        }
        return isJniLoaded;
    }

    /**
     * Integer play-state codes sent to the native layer; setRenderPlayStatus produces only PLAY,
     * PAUSE and STOP.
     */
    private final static int CONST_DLNA_PLAY_STATE_PLAY = 0;
    private final static int CONST_DLNA_PLAY_STATE_PAUSE = 1;
    private final static int CONST_DLNA_PLAY_STATE_STOP = 2;
    private final static int CONST_DLNA_PLAY_STATE_PREVIOUS = 3;
    private final static int CONST_DLNA_PLAY_STATE_NEXT = 4;

    /**
     * Device-type codes received in onStatus.
     */
    private final static int CONST_DLNA_DEVICE_TYPE_NONE = 0;
    private final static int CONST_DLNA_DEVICE_TYPE_RENDER = 1;
    private final static int CONST_DLNA_DEVICE_TYPE_SERVER = 2;
    private final static int CONST_DLNA_DEVICE_TYPE_ALL = 3;

    /**
     * Device-status codes received in onStatus; onStatus ignores any other value.
     */
    private final static int CONST_DLNA_DEVICE_STATUS_OFFLINE = 0;
    private final static int CONST_DLNA_DEVICE_STATUS_ONLINE = 1;

    /**
     * Mute codes sent by setRenderMuteState.
     */
    private final static int CONST_DLNA_MUTE_STATE_FALSE = 0;
    private final static int CONST_DLNA_MUTE_STATE_TRUE = 1;

}
