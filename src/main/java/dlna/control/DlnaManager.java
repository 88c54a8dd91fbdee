/*
 * Drives a native DLNA stack (IDLNA) to discover devices on the local network and reports them
 * through a DeviceCallback. Callers post start, search and stop requests with the send methods.
 * Each request becomes a message on a BackgroundThread handler, whose callback runs startDlna,
 * searchDevices2 or stopDlna, so the native calls run off the caller's thread. The started flag
 * links these steps: a search only runs after a start returned 0, and setContext must come before
 * any start can succeed. Device status reports from the stack arrive in deviceListener, are built
 * into DeviceBean objects from tag=value lines, and are filtered before reaching the listener.
 */
package dlna.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.StackLogPrintListener;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.enums.LogPrintLevel;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import app.log.AppLog;
import app.util2.BackgroundThread;
import app.util2.DeviceProfile;
import app.util2.NetworkInfoHelper;
import callback.DeviceCallback;

public class DlnaManager {
    /**
     * Set by getInstance and cleared by release.
     */
    public static DlnaManager instance;

    /**
     * Created in the constructor and set to null by release; after that every send method does
     * nothing.
     */
    Handler handler;
    private String handlerName = "search_handler";
    BackgroundThread holder;
    /**
     * Becomes true only once IDLNA.start returns 0, and stays true if stop returns non-zero;
     * searchDevices2 checks it before searching.
     */
    private boolean started = false;

    private Context context;
    private DeviceCallback listener;

    /**
     * Message codes matched in callback; cancelMessage uses them to drop a queued copy before a
     * new one is sent.
     */
    private final int msgStart = 1001;
    private final int msgSearch = 1002;
    private final int msgStop = 1003;
    private final int workerCount = 8;

    /**
     * Called by the DLNA stack for each device status change. Every report is rebuilt into a
     * DeviceBean, and only devices whose platform value is exactly "1" go further. The return
     * value is always 0.
     */
    DeviceListener deviceListener = new DeviceListener() {
        @Override
        public int onStatus(DLNADevice device, DLNADeviceStatus status) {
            if (device != null && status != null) {
                DeviceBean deviceBean = buildDevice(device.getUri(), device.getModelDescription()
                        , device.getUdn(), device.getFriendlyName());
                if (!TextUtils.equals(deviceBean.getPlatform(), "1")) {
                    AppLog.info("device is not vidaa linux tv  == " + deviceBean.getPlatform());
                    return 0;
                } else if (status.equals(DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE)) {
                    // When the description gives no brand and isProtocolAtLeast31 is false for the
                    // device's transport_protocol, the brand falls back to "his" before the brand
                    // filter below.
                    if (TextUtils.isEmpty(deviceBean.getBrand()) && !DeviceProfile.getInstance().isProtocolAtLeast31(deviceBean.getTransport_protocol())) {
                        deviceBean.setBrand("his");
                    }
                    if (TextUtils.equals(deviceBean.getBrand(), "pol")) {
                        AppLog.info("this brand is need filter");
                        return 0;
                    } else if (listener != null) {
                        listener.onDeviceOnline(deviceBean);
                    }
                } else if (status.equals(DLNADeviceStatus.DLNA_DEV_STATUS_OFFLINE)) {
                    // Offline devices get a MAC made by joining the two MAC fields, so wlan0 "aa"
                    // and eth0 "" give "aa".
                    deviceBean.setMac(new StringBuffer().append(deviceBean.getWlan0()).append(deviceBean.getEth0()).toString());
                    if (listener != null) {
                        listener.onDeviceOffline(deviceBean);
                    }
                }
            }

            return 0;
        }
    };

    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false lets the Handler's own handleMessage run after this callback.
            switch (msg.what) {
                case msgSearch:
                    searchDevices2();
                    break;
                case msgStart:
                    startDlna();
                    break;
                case msgStop:
                    stopDlna();
                    break;
            }
            return false;
        }
    };

    /**
     * Passes stack log lines to AppLog at the matching level; it is registered in startDlna.
     */
    StackLogPrintListener logListener = new StackLogPrintListener() {
        @Override
        public int onLog(LogPrintLevel logPrintLevel, String tag, String msg, Throwable throwable) {
            switch (logPrintLevel) {
                case DEBUG:
                    AppLog.debug(tag, formatLog(msg, throwable));
                    break;
                case INFO:
                    AppLog.info(tag, formatLog(msg, throwable));
                    break;
                case ERROR:
                    AppLog.error(tag, formatLog(msg, throwable));
                    break;
                case WARN:
                    AppLog.warning(tag, formatLog(msg, throwable));
                    break;
                case VERBOSE:
                    AppLog.verbose(tag, formatLog(msg, throwable));
                    break;
            }
            return 0;
        }
    };

    public DlnaManager() {
        initHandler();
    }

    /**
     * Lazily creates the shared instance under a class lock; after release clears it, the next
     * call builds a fresh manager with a new background handler.
     */
    public static DlnaManager getInstance() {
        synchronized (DlnaManager.class) {
            if (instance == null) {
                instance = new DlnaManager();
            }
        }
        return instance;
    }

    private String formatLog(String msg, Throwable throwable) {
        // Adds the throwable's toString after ",throw = " when one is given; otherwise returns msg
        // unchanged.
        return throwable != null ? new StringBuilder(msg).append(",throw = ").append(throwable.toString()).toString() : msg;
    }


    /**
     * Fills a DeviceBean from the stack's device data: the IP comes from the URI, the name and
     * UUID are used as given, and every other field comes from a tag=value line of the model
     * description. Missing fields default to an empty string, except language, which defaults to
     * "eng".
     */
    private DeviceBean buildDevice(String uri, String modelDescription, String udn, String friendlyName) {
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setWlan0(extractValue(modelDescription, "macWifi", ""));
        deviceBean.setEth0(extractValue(modelDescription, "macEthernet", ""));
        deviceBean.setIp(parseIp(uri));
        deviceBean.setTv_name(friendlyName);
        deviceBean.setCountry(extractValue(modelDescription, "country", ""));
        deviceBean.setRegion(extractValue(modelDescription, "region", ""));
        deviceBean.setVidaa_support(extractValue(modelDescription, "vidaa_support", ""));
        deviceBean.setVoice(extractValue(modelDescription, "voice", ""));
        deviceBean.setMqttport(extractValue(modelDescription, "mqttport", ""));
        deviceBean.setUuid(udn);
        deviceBean.setPlatform(extractValue(modelDescription, "platform", ""));
        deviceBean.setLanguage(extractValue(modelDescription, "language", "eng"));
        deviceBean.setModel_name(extractValue(modelDescription, "model_name", ""));
        deviceBean.setTransport_protocol(extractValue(modelDescription, "transport_protocol", ""));
        deviceBean.setTv_version(extractValue(modelDescription, "tv_version", ""));
        deviceBean.setBrand(extractValue(modelDescription, "brand", ""));
        return deviceBean;
    }

    private String parseIp(String uri) {
        String ip = "";
        if (!TextUtils.isEmpty(uri)) {
            String[] split = uri.split(":");
            ip = split[1].substring(split[1].indexOf("//") + 2);
        }
        return ip;
    }


    // Reads the value of a "tag=value" line from the model description.
    private String extractValue(String modelDescription, String tag, String defaultValue) {
        if (TextUtils.isEmpty(modelDescription)) {
            return defaultValue;
        }
        String key = tag + "=";
        if (modelDescription.contains(key)) {
            try {
                // Cuts the text from the first "tag=" up to the next newline, so
                // "platform=1\nbrand=x\n" gives "1" for platform. A value on a last line with no
                // newline makes indexOf return -1; the substring then throws, and the default is
                // returned after logging.
                String data = modelDescription.substring(modelDescription.indexOf(key));
                data = data.substring(data.indexOf(key) + key.length(), data.indexOf("\n"));
                return data;
            } catch (StringIndexOutOfBoundsException e) {
                AppLog.error("StringIndexOutOfBoundsException tag:" + tag);
            }
        }
        return defaultValue;
    }

    private void cancelMessage(int workCode) {
        // Removing a queued message with the same code first means repeated send calls leave at
        // most one queued request of that kind.
        if (handler != null && handler.hasMessages(workCode)) {
            handler.removeMessages(workCode);
        }
    }

    private void startDlna() {
        AppLog.info("start == " + started + ",mContext ==" + (context != null));
        // Registers the log and device listeners and starts the stack on the local IP. A missing
        // native library surfaces as UnsatisfiedLinkError and leaves started false.
        if (!started && context != null) {
            try {
                IDLNA.getInstance().isControlLogPrint(true);
                IDLNA.getInstance().registerStackLogPrintListener(logListener);
                IDLNA.getInstance().registerDeviceListener(deviceListener);
                int result = IDLNA.getInstance().start(context, NetworkInfoHelper.getInstance().getLocalIp());
                started = (result == 0);
            } catch (UnsatisfiedLinkError e) {
                AppLog.error("startDLNA error == " + e.toString());
            }
        }
        // On failure it stops any half-started stack and, while Wi-Fi is connected, posts another
        // start. Attempts therefore repeat until a start succeeds or Wi-Fi is no longer connected.
        if (!started) {
            stopDlna();
            if (context != null && NetworkInfoHelper.getInstance().isWifiConnected(context)) {
                sendStart();
            }
        }
    }


    private void stopDlna() {
        AppLog.info("stopDLNA == " + started);
        if (started) {
            try {
                int result = IDLNA.getInstance().stop();
                // started is cleared only when stop returns 0.
                started = result != 0;
            } catch (UnsatisfiedLinkError e) {
                AppLog.error("stopDLNA error == " + e.toString());
            }
        }
    }

    public DeviceCallback getListener() {
        return listener;
    }

    public void initHandler() {
        holder = new BackgroundThread();
        // Hands the callback to a handler named "search_handler" on a new BackgroundThread,
        // passing workerCount.
        handler = holder.createHandler(handlerName, callback, workerCount);
    }

    public boolean isStarted() {
        return started;
    }


    /**
     * Drops all queued messages, forgets the context, quits the background thread and clears the
     * singleton. It does not touch the started flag or the native stack.
     */
    public void release() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (context != null) {
            context = null;
        }
        if (holder != null) {
            holder.quit();
        }
        if (instance != null) {
            instance = null;
        }
    }

    public void searchDevices2() {
        // Asks the stack to search only once it has started; found devices come back later through
        // deviceListener.
        if (started) {
            try {
                IDLNA.getInstance().searchDevices();
            } catch (Exception e) {
                AppLog.error("search error === " + e.toString());
            }
        } else {
            AppLog.info("DLNA is not start");
        }
    }


    public void sendSearch() {
        if (handler != null) {
            cancelMessage(msgSearch);
            handler.sendEmptyMessage(msgSearch);
        }
    }


    public void sendStart() {
        if (handler != null) {
            AppLog.info("sendStartDLNAMsg");
            cancelMessage(msgStart);
            handler.sendEmptyMessage(msgStart);
        }
    }

    public void sendStop() {
        if (handler != null) {
            AppLog.info("sendStopDLNAMsg");
            cancelMessage(msgStop);
            handler.sendEmptyMessage(msgStop);
        }
    }

    /**
     * Needed before startDlna can start the stack or schedule a retry.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(DeviceCallback listener) {
        this.listener = listener;
    }
}
