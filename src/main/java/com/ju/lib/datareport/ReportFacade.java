/*
 * Turns caller-supplied event maps into ReportBean records and hands them to a ReportUploader
 * created in the constructor, which shares the ConstantlyReportExecutor built there. Before a
 * record is built, report merges the common parameters from setCommonParams into events whose
 * eventType starts with the digit 2. The event's eventType and eventPos form the record key, and
 * the whole map becomes its JSON payload. The static startReportService launches ReportService
 * with the device id, version and the dynamic configuration fetched from ReportManager.
 */
package com.ju.lib.datareport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.ju.lib.datareport.dynamic.DynamicConfigure;

import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class ReportFacade {

    private Context context;
    /**
     * Created here and passed into the dispatcher, so both objects work with the same instance.
     */
    private ConstantlyReportExecutor strategyProvider;
    private ReportUploader dispatcher;
    /**
     * Stays null until setCommonParams is called, and while it is null applyCommonParams merges
     * nothing.
     */
    private Map<String, String> extras;

    private String appKey;
    private String deviceId;
    private String version;

    ReportFacade(Context context, Looper looper, Executor executor, String deviceId, String appKey, String version) {
        this.context = context;
        this.strategyProvider = new ConstantlyReportExecutor();
        this.dispatcher = new ReportUploader(context, looper, executor, deviceId, appKey, version, strategyProvider);
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.version = version;
    }

    /**
     * Merges only when both maps exist and the first character of eventType is 2. For example,
     * "2001" parses to 2 and every extra is copied in, overwriting event keys of the same name. A
     * non-digit first character makes Integer.parseInt throw NumberFormatException.
     */
    private void applyCommonParams(Map<String, String> params){
        if (params != null && extras!=null ){
            String eventType = getEventType(params);
            if(TextUtils.isEmpty(eventType)){
                // no op
            }else{
                int type = Integer.parseInt(eventType.substring(0, 1));
                if(type == 2){
                    params.putAll(extras);
                }
            }
        }

    }

    /**
     * The key is eventType followed by eventPos, so "2001" and "07" give "200107". The payload is
     * every map entry as a JSON object, and the timestamp is in whole seconds. Returns null when
     * either field is empty.
     */
    private ReportBean buildRecord(int type, Map<String, String> event) {
        String eventType = getEventType(event);
        String eventPos = getEventPos(event);
        if (!TextUtils.isEmpty(eventPos) && !TextUtils.isEmpty(eventType)) {
            String key = eventType + eventPos;
            JSONObject data = new JSONObject(event);
            return new ReportBean(appKey, type, key, data.toString(), System.currentTimeMillis() / 1000);
        }
        return null;
    }

    /**
     * The record type is the first digit of eventType, read the same way as in applyCommonParams.
     */
    private ReportBean buildRecordFromEvent(Map<String, String> event){
        String eventType = getEventType(event);
        if (TextUtils.isEmpty(eventType)) {
            return null;
        } else {
            int type = Integer.parseInt(eventType.substring(0, 1));
            return buildRecord(type, event);
        }
    }

    /**
     * Logs and returns null when no ReportManager instance exists, in which case
     * startReportService puts a null parcelable into the intent.
     */
    private static DynamicConfigure getDynamicConfigure() {
        if (ReportManager.getInstance() == null) {
            logError("ReportManager.getInstance() is null");
            return null;
        }
        return ReportManager.getInstance().getDynamicConfigure();
    }

    private String getEventPos(Map<String, String> event) {
        return getParam(event, "eventPos");
    }

    private String getEventType(Map<String, String> event) {
        return getParam(event, "eventType");
    }

    /**
     * Falls back to the lower-cased key when the exact key is missing or empty, so "eventtype" is
     * accepted for "eventType".
     */
    private String getParam(Map<String, String> p, String key) {
        String value = p.get(key);
        if (TextUtils.isEmpty(value)) {
            return p.get(key.toLowerCase());
        } else {
            return value;
        }
    }

    /**
     * Prints the stack trace of a new exception so the calling location shows in the log. Nothing
     * is thrown.
     */
    private static void logError(String msg) {
        new Exception(msg).printStackTrace();
    }

    public static void startReportService(Context context, String deviceId, String version) {
        Intent service = new Intent(context, ReportService.class);
        service.putExtra("device_id", deviceId);
        service.putExtra("version", version);
        Bundle bundle = new Bundle();
        bundle.putParcelable("dynamic_configure", getDynamicConfigure());
        service.putExtras(bundle);
        context.startService(service);
    }

    /**
     * The merge runs first so that the common parameters end up inside the serialized payload.
     * Events without a usable type or position are dropped silently.
     */
    public void report(Map<String, String> map) {
        applyCommonParams(map);
        ReportBean data = buildRecordFromEvent(map);

        if(data == null){
            return;
        }

        dispatcher.addReportBean(data);
    }

    public void setCommonParams(Map<String,String> params){
        // Keeps the caller's map by reference, so later changes to it affect events reported
        // afterwards.
        this.extras = params;
    }

    public void flush(){
        dispatcher.updateStrategy();
    }

    /**
     * 用于上传策略
     */
    public interface StrategyListener {
        void onStrategy(Strategy strategy);
    }

}
