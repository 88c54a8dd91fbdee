/*
 * Keeps one process-wide manager, created by init, which rejects an empty device id and, at
 * creation, starts the report service when the database already holds rows of type 3. getReporter
 * creates one background HandlerThread and one cached thread pool on its first call and shares
 * them with every ReportFacade it makes. It keeps one facade per key and reuses it later.
 * setDynamicConfigure stores the configure object that ReportUploader reads through the
 * package-private getInstance; replacing a different one first flushes every reporter.
 */
package com.ju.lib.datareport;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import app.thread.PriorityThreadFactory;

import com.ju.lib.datareport.dynamic.DynamicConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.log.AppLog;

public class ReportManager {

    private Context context;
    private String deviceId;
    private String appKey;

    private Executor executor;

    private HandlerThread handlerThread;

    private Map<String, ReportFacade> reporters;
    private Map<String, String> params;

    private static final String TAG = "f";
    private static volatile ReportManager instance;
    private DynamicConfigure dynamicConfigure;
    /**
     * Only the application context is kept, so the singleton holds no Activity; the crash-row
     * check runs once, during the first successful init.
     */
    private ReportManager(Context context, String deviceId, String appKey) {
        this.context = context.getApplicationContext();
        this.deviceId = deviceId;
        this.appKey = appKey;

        long count = ReportDatabase.getInstance(context).countByType(3);
        AppLog.info(TAG, "crash count: ", count);
        if (count > 0) {
            ReportFacade.startReportService(context, deviceId, appKey);
        }
    }

    /**
     * Returns null until init has succeeded, so package callers such as ReportUploader must check
     * for null.
     */
    static final ReportManager getInstance() {
        return instance;
    }

    /**
     * Double-checked locking on a volatile field; later calls return the existing instance and
     * ignore their arguments, so the empty-id check only guards the first creation.
     */
    public static final ReportManager init(Context context, String deviceId, String appKey) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    if (TextUtils.isEmpty(deviceId)) {
                        throw new IllegalArgumentException("deviceId is empty! ");
                    }
                    instance = new ReportManager(context, deviceId, appKey);
                }
            }
        }

        return instance;
    }

    public ReportFacade getReporter(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key is empty! ");
        }

        synchronized (this) {
            ReportFacade reporter = null;

            // A null map marks the first call: the looper thread and pool are built once here, and
            // the lookup is skipped because the new map is empty.
            if (reporters == null) {
                handlerThread = new HandlerThread("REPORT", Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();

                executor = Executors.newCachedThreadPool(new PriorityThreadFactory("baseLib-ReportManager"));
                reporters = new HashMap<String, ReportFacade>();
            } else {
                reporter = reporters.get(key);
            }

            if (reporter == null) {
                reporter = new ReportFacade(context, handlerThread.getLooper(), executor,
                        deviceId, key, appKey);
                AppLog.error(TAG, "Reporter: " + key);
                reporters.put(key, reporter);
            }

            // The common params are reapplied on every call, including for a cached reporter.
            reporter.setCommonParams(params);
            return reporter;
        }
    }

    DynamicConfigure getDynamicConfigure() {
        return dynamicConfigure;
    }

    /*
    设置的时机在ReportManager实例化之后
     */
    public ReportManager setDynamicConfigure(DynamicConfigure dynamicConfigure) {
        AppLog.error(TAG,"setDynamicConfigure dynamicConfigure:",dynamicConfigure);
        // A flush happens only when a configure already exists and isSameConfigure says the new
        // one differs; the first set flushes nothing, and the lock keeps getReporter from changing
        // the map mid-loop.
        if (this.dynamicConfigure != null && !this.dynamicConfigure.isSameConfigure(dynamicConfigure)) {
            synchronized (this) {
                if (this.reporters != null) {
                    for (Map.Entry<String, ReportFacade> entry : this.reporters.entrySet()) {
                        if (entry.getValue() == null) continue;
                        entry.getValue().flush();
                    }
                }
            }
        }
        this.dynamicConfigure = dynamicConfigure;
        return instance;
    }
}
