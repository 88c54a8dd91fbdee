/*
 * Android service that uploads stored crash reports, the rows of type 3, and then stops itself.
 * Each start command with a non-empty device id posts a message to a background HandlerThread.
 * There the rows are grouped by app key, and a Strategy is fetched or taken from a per-key cache
 * for each group. Each group is sent to the strategy's exception URL and its rows are deleted only
 * after the send returns without an exception. A partial wake lock is held from onCreate until
 * onDestroy, so the device stays awake while the service lives.
 */
package com.ju.lib.datareport;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.ju.lib.datareport.dynamic.DynamicConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.AppLog;

/**
 * 异常数据上报服务
 */
public class ReportService extends Service {

    private final static String TAG = "ReportService";

    private Handler handler;
    private HandlerThread handlerThread;
    private PowerManager.WakeLock wakeLock;
    /**
     * Strategy cache keyed by app key. It is touched only from the handler thread, and a null
     * result is stored but treated as a miss, so it is fetched again next time.
     */
    private Map<String, Strategy> reporters = new HashMap<String, Strategy>();
    /**
     * Written by onStartCommand on the main thread and read by the handler thread when it
     * processes the message.
     */
    private DynamicConfigure dynamicConfigure = null;
    private boolean isDynamic = false;
    private Handler.Callback callback = new Handler.Callback() {


        private Strategy getOrCreateReporter(String deviceId, String key, String version) {
            Strategy reporter = reporters.get(key);
            if (reporter == null) {
                DotStrategyFetcher fetcher = new DotStrategyFetcher(getApplicationContext(), key, deviceId, version);
                reporter = fetcher.getStrategy();
                reporters.put(key, reporter);
            }
            return reporter;
        }

        // Shares the cache with getOrCreateReporter, so a key fetched once without dynamic
        // configuration keeps that strategy even when a later start is dynamic.
        private Strategy getOrCreateDynamicReporter(String deviceId, String key, String version, DynamicConfigure configure) {
            Strategy reporter = reporters.get(key);
            if (reporter == null) {
                DotStrategyFetcher fetcher = new DotStrategyFetcher(getApplicationContext(), key, deviceId, version);
                reporter = fetcher.setDynamicConfigure(configure).getStrategy();
                reporters.put(key, reporter);
            }
            return reporter;
        }

        // Buckets rows by app key while keeping each row's original order within its bucket; null
        // or empty input returns an immutable empty map.
        private Map<String, List<ReportBean>> groupByAppKey(List<ReportBean> list) {

            if (list == null || list.isEmpty())
                return Collections.emptyMap();

            Map<String, List<ReportBean>> map = new HashMap<String, List<ReportBean>>();

            for (ReportBean data : list) {

                List<ReportBean> types = map.get(data.getAppKey());

                if (types == null) {
                    types = new ArrayList<ReportBean>();
                    map.put(data.getAppKey(), types);
                }

                types.add(data);

            }

            return map;

        }

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    // Drops any other queued start messages, since this pass reads all type-3 rows
                    // anyway; the device id and version of the dropped messages are not used.
                    handler.removeMessages(1);

                    StartParams sp = (StartParams) msg.obj;
                    String id = sp.deviceId;
                    String version = sp.version;

                    AppLog.debug(TAG, "handleMessage isDynamic = " + isDynamic);
                    AppLog.debug(TAG, "handleMessage dynamicConfigure = " + dynamicConfigure);

                    ReportDatabase database = ReportDatabase.getInstance(getApplicationContext());
                    // type 3: crash reports
                    List<ReportBean> data = database.findByType(3);

                    AppLog.debug(TAG, "crash list = " + data);

                    Map<String, List<ReportBean>> map = groupByAppKey(data);
                    for (Map.Entry<String, List<ReportBean>> entry : map.entrySet()) {

                        String key = entry.getKey();

                        AppLog.debug(TAG, "key = " + key);

                        Strategy reporter = null;
                        if (isDynamic) {
                            reporter = getOrCreateDynamicReporter(id, key, version, dynamicConfigure);
                        } else {
                            reporter = getOrCreateReporter(id, key, version);
                        }
                        // Break, not continue: the first app key without a usable exception URL
                        // ends the pass, and the rows of any keys not yet visited stay stored for
                        // a later start.
                        if (reporter == null || reporter.getExceptionStrategy() == null || TextUtils.isEmpty(reporter.getExceptionStrategy().getUrl())) {
                            AppLog.debug(TAG, "strategy = " + reporter);
                            break;
                        }

                        ReportUploader2 uploader = new ReportUploader2(reporter);

                        try {

                            List<ReportBean> list = entry.getValue();

                            String apiUrl = reporter.getExceptionStrategy().getUrl();

                            if (isDynamic) {
                                uploader.sendToType(reporter.getExceptionStrategy().getUrl(), list, 0);
                            } else {
                                uploader.sendTo(apiUrl, list);
                            }

                            // Reached only if the send did not throw, so rows of a failed upload
                            // stay in the database and are retried on the next start.
                            database.delete(list);

                        } catch (Exception e) {

                            AppLog.error(TAG, e, "post log error! ");

                        }

                    }

                    // Starts that arrived during this pass are still queued, so the service keeps
                    // running to handle them instead of stopping.
                    if (!handler.hasMessages(1)) {
                        AppLog.debug(TAG, "stop service! ");
                        stopSelf();
                    } else {
                        AppLog.debug(TAG, "crash message loop! ");
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate() {

        super.onCreate();
        AppLog.debug(TAG, "ReportService onCreate");
        this.handlerThread = new HandlerThread("REPORT", Thread.MAX_PRIORITY);
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper(), this.callback);

        PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.ju.crash.wakelock");
        // Not reference counted, so the single release in onDestroy frees the lock however many
        // times it was acquired.
        this.wakeLock.setReferenceCounted(false);
        this.wakeLock.acquire();

    }

    @Override
    public void onDestroy() {
        AppLog.debug(TAG, "ReportService onDestroy");
        this.handlerThread.quit();
        this.wakeLock.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String deviceId = null;
        String version = null;

        if (intent != null) {

            deviceId = intent.getStringExtra("device_id");
            version = intent.getStringExtra("version");

            this.dynamicConfigure = intent.getParcelableExtra("dynamic_configure");
            AppLog.debug(TAG, "onStartCommand dynamicConfigure = " + dynamicConfigure);
            // isDynamic is only updated when a configure object is present, so an intent without
            // one keeps the value from an earlier start.
            if (this.dynamicConfigure != null)
                this.isDynamic = this.dynamicConfigure.hasDynamicRequestInfo();
        }

        AppLog.debug(TAG, "deviceId = " + deviceId + ", version = " + version);

        // Without a device id nothing is uploaded and the service stops at once.
        if (TextUtils.isEmpty(deviceId)) {
            stopSelf();
        } else {
            this.handler.obtainMessage(1, new StartParams(deviceId, version)).sendToTarget();
        }

        super.onStartCommand(intent, flags, startId);

        // If the process is killed, the system restarts the service and delivers the last intent
        // again, which queues a new upload pass.
        return START_REDELIVER_INTENT;

    }

    /**
     * Carries the device id and version from onStartCommand to the handler thread as the message
     * object.
     */
    private static final class StartParams {

        final String deviceId;
        final String version;

        public StartParams(String deviceId, String version) {
            this.deviceId = deviceId;
            this.version = version;
        }
    }

}
