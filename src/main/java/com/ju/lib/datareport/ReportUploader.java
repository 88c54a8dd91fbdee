/*
 * Schedules saving and uploading of report rows for one reporter key. All work is serialised on
 * one Handler looper, where message codes 0 to 5 mean check pending rows, save a bean, fetch a
 * strategy, strategy arrived, delayed upload and upload finished. A strategy is fetched on the
 * executor and posted back; it then decides for each type 0, 1 and 2 whether rows are dropped,
 * uploaded now or after a wait. Rows live in ReportDatabase, are loaded in batches into
 * UploadTypeInfo.buffer, are posted on the executor through ReportUploader2 and are deleted once
 * sent. The volatile status tracks the strategy fetch, while each UploadTypeInfo's own status
 * stops overlapping uploads of that type.
 */
package com.ju.lib.datareport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ju.lib.datareport.dynamic.DynamicConfigure;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import app.log.AppLog;

// 上传调度处理类，内部存储reporterKey对应的查询统计等信息
class ReportUploader {
    /**
     * Built on the caller's looper, so every callback case runs on that one thread and no two
     * cases run at the same time.
     */
    private Handler handler;
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false makes the Handler also pass the message to its own handleMessage,
            // which does nothing for the plain Handler built here.
            boolean endLoop = false;
            switch (msg.what) {
                case 0:
                    endLoop = checkPending();
                    break;
                case 1:
                    endLoop = handleSave(msg);
                    break;
                case 2:
                    // A fetch starts only when none has been requested yet or updateStrategy reset
                    // the status; DOING, DONE and ERROR skip it.
                    if (status == UploadStatus.UNDONE) {
                        requestStrategy();
                    }
                    endLoop = true;
                    break;
                case 3:
                    endLoop = handleStrategyDone(msg);
                    break;
                // Message 4 is the delayed wake-up that delayUpload posts with the UploadTypeInfo
                // as obj; processUpload reruns every check before sending.
                case 4: {
                    Object obj = msg.obj;
                    if (!(obj instanceof UploadTypeInfo)) {
                        AppLog.debug(LOG_TAG,"UPLOAD obj not TypeInfo！" );
                        endLoop = true;
                        break;
                    }

                    UploadTypeInfo info = (UploadTypeInfo) obj;
                    AppLog.error(LOG_TAG,"UPLOAD handler step0" );
                    processUpload(info);
                    endLoop = false;
                }
                    break;
                case 5:
                    endLoop = handleUploadDone(msg);
                    break;
                default:
                    break;
            }

            return endLoop;
        }
    };

    private String appId;
    private String reporterKey;
    private String channel;

    private Strategy strategy;

    private Executor executor;

    private Context appContext;

    private ReportFacade.StrategyListener listener;
    /**
     * One entry for each of the types 0, 1 and 2. findTypeInfo returns null for any other type, so
     * such beans are stored but are never counted or uploaded here.
     */
    private UploadTypeInfo[] types;

    private static final String LOG_TAG = "e";
    /**
     * Static, so it is shared by every ReportUploader instance; each status change made under it
     * is followed by notifyAll.
     */
    private static final Object LOCK = new Object();
    /**
     * Set by delayUpload and read by loadBuffer within the same uploadNext pass on the looper
     * thread.
     */
    private int batchSize = 0;
    private enum UploadStatus { UNDONE, DOING, DONE, ERROR }

    /**
     * Volatile because updateStrategy may set it from any thread while the looper reads it.
     */
    private volatile UploadStatus status;
    private ReportUploader2 poster;

    ReportUploader(Context context, Looper looper, Executor executor,
            String appId, String reporterKey, String channel, ReportFacade.StrategyListener listener) {

        types = new UploadTypeInfo[] { new UploadTypeInfo(0),
                new UploadTypeInfo(1),
                new UploadTypeInfo(2) };
        status = UploadStatus.UNDONE;

        this.appContext = context.getApplicationContext();

        this.appId = appId;
        this.reporterKey = reporterKey;
        this.channel = channel;
        this.executor = executor;
        this.listener = listener;
        handler = new Handler(looper, callback);

        // Queues message 0 so the first check of stored rows runs on the looper thread, not in the
        // constructor.
        handler.sendEmptyMessage(0);
    }

    private boolean checkPending() {
        long count;
        // Stops at the first type that has stored rows, so one fetch serves all types.
        for (UploadTypeInfo type : types) {
            count = ReportDatabase.getInstance(appContext).countByAppKeyAndType(reporterKey, type.type);
            if (count > 0) {
                AppLog.error(LOG_TAG, "type = ", type, ", count = ", count);
                requestStrategy();
                break;
            }
        }
        return true;
    }

    private boolean handleSave(Message msg) {
        Object obj = msg.obj;
        if (!(obj instanceof ReportBean)) {
            AppLog.debug(LOG_TAG, "obj not ReportBean！");
            return true;
        }
        ReportBean bean = (ReportBean) obj;

        // Once a strategy is known, events whose code is not in its tags are dropped without
        // saving; before the first strategy every bean is stored.
        if (strategy != null && !strategy.getTags().contains(bean.getEventCode())) {
            AppLog.error(LOG_TAG, "filter: ", bean.getEventCode());
            return true;
        }

        UploadTypeInfo info = findTypeInfo(bean.getType());
        // A type whose strategy is present but invalid drops the bean; a null strategy, meaning
        // none fetched yet, still lets it be saved.
        if (info != null && info.strategy != null && !info.strategy.isValid()) {
            AppLog.error(LOG_TAG, "save bean.getEventCode(): ", bean.getEventCode());
            return true;
        }

        long result = ReportDatabase.getInstance(appContext).insert(bean);
        AppLog.error(LOG_TAG, "save: ", result, ", ", info, ",eventCode:", bean.getEventCode());

        // A positive insert result means the row was stored, so the in-memory count grows to match
        // before processUpload decides whether to fetch or to upload.
        if (info != null && result > 0) {
            info.count += 1;
            processUpload(info);
        }
        return true;
    }

    private boolean handleStrategyDone(Message msg) {
        // A null result means the fetch failed; ERROR makes the next processUpload request the
        // strategy again.
        if (msg.obj == null) {
            AppLog.error(LOG_TAG, "STRATEGY_DONE: obj is null");
            synchronized (LOCK) {
                status = UploadStatus.ERROR;
                LOCK.notifyAll();
            }
        } else {
            synchronized (LOCK) {
                strategy = (Strategy) msg.obj;
                // An update requested during the fetch leaves UNDONE, so the next processUpload
                // fetches again.
                if (status == UploadStatus.DOING) {
                    status = UploadStatus.DONE;
                }
                LOCK.notifyAll();
            }

            // The listener is called outside the lock, on the looper thread, after the status
            // change.
            listener.onStrategy(strategy);

            ReportDatabase.getInstance(appContext).deleteByAppKeyAndEventCodes(reporterKey, strategy.getTags());
            // A new poster comes with each strategy, and canUpload refuses to upload until the
            // first one exists.
            this.poster = new ReportUploader2(strategy);

            for (UploadTypeInfo info : types) {
                info.strategy = getStrategyByType(info.type, strategy);
                // A type without a valid strategy has all its stored rows for this key deleted and
                // is not uploaded.
                if (info.strategy == null || !info.strategy.isValid()) {
                    ReportDatabase.getInstance(appContext).deleteByAppKeyAndType(reporterKey, info.type);
                    continue;
                }

                // The count is reloaded from the database so it covers rows saved before the
                // strategy arrived and rows just deleted above.
                info.count = ReportDatabase.getInstance(appContext).countByAppKeyAndType(reporterKey, info.type);
                AppLog.error(LOG_TAG, reporterKey, ", ", info.type, " init count: ", info.count);

                uploadNext(info);
            } // end for types
        }

        return true;
    }

    private void requestStrategy() {
        AppLog.error(LOG_TAG, "requestStrategy");
        // DOING is set before the fetch is queued, so processUpload calls that come in while it
        // runs start no second fetch.
        synchronized (LOCK) {
            status = UploadStatus.DOING;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor; the result, null on failure, goes back as message 3 so
                // handleStrategyDone runs on the looper.
                Strategy strategy = new DotStrategyFetcher(appContext, reporterKey, appId, channel).getStrategy();
                handler.obtainMessage(3, strategy).sendToTarget();
            }
        });
    }

    //上传流程：processUpload->requestStrategy->handleStrategyDone->uploadNext->handleUploadDone
    private void processUpload(UploadTypeInfo info) {
        AppLog.error(LOG_TAG, "mStrategyStatus = ", status);
        // For example, the first saved bean finds UNDONE and starts a fetch, and a second bean
        // saved meanwhile finds DOING and only raises the count, which handleStrategyDone then
        // reloads.
        switch (status) {
            case UNDONE:
            case ERROR:
                requestStrategy();
                break;
            case DONE:
                uploadNext(info);
                break;
            case DOING:
                // do nothing
                break;
            default:
        }
    }

    private void uploadNext(UploadTypeInfo info) {
        // canUpload returns true when the upload must stop; each step below returns true once it
        // has handled the type.
        if (canUpload(info)) {
            return;
        }

        // 延迟上传
        if (delayUpload(info)) {
            return;
        }

        // 加载buffer，有数据则异步上传
        if (loadBuffer(info)) {
            return;
        }

        startUpload(info);
    }

    private boolean canUpload(UploadTypeInfo info) {
        // 没有type对应的info
        if (info == null) {
            AppLog.error(LOG_TAG, "upload type == null");
            return true;
        }
        AppLog.info(LOG_TAG, "upload step1 type = ", info.type, ", status = ",
                info.status, ", count = ", info.count,",buffer beans:",info.describeBuffer());
        if (info.status == UploadStatus.DOING) {
            AppLog.error(LOG_TAG, "Status uninit! ");
            return true;
        }
        if (info.count <= 0) {
            AppLog.error(LOG_TAG, "Count uninit! ");
            return true;
        }
        if (poster == null) {
            AppLog.error(LOG_TAG, "Poster uninit! ");
            return true;
        }

        if (info.strategy == null || !info.strategy.isValid()) {
            AppLog.error(LOG_TAG, "Strategy uninit! type.mStrategy = ", info.strategy);
            return true;
        }
        return false;
    }
    // 是否为新动态框架
    private boolean hasDynamicConfigure() {
        return getDynamicConfigure() != null;
    }

    /**
     * Null until ReportManager.init has run; logTrace only prints a stack trace and throws
     * nothing.
     */
    private DynamicConfigure getDynamicConfigure() {
        if (ReportManager.getInstance() == null) {
            logTrace("ReportManager.getInstance() is null");
            return null;
        }
        return ReportManager.getInstance().getDynamicConfigure();
    }

    private void logTrace(String msg) {
        new Exception(msg).printStackTrace();
    }

    /**
     * Returns false, meaning upload now, once the count reaches fileSize; a fileSize of zero or
     * less always does, as canUpload already ensured a positive count.
     */
    private boolean delayUpload(UploadTypeInfo info) {
        int fileSize = info.strategy.getFileSize();
        AppLog.error(LOG_TAG, "fileSize = ", fileSize,
                ", type.mCount = ", info.count);

        batchSize = getBatchSize(info);
        if (fileSize <= info.count) {
            return false;
        }

        if (info.buffer == null || info.buffer.isEmpty()) {
            try {
                info.buffer = ReportDatabase.getInstance(appContext).findByAppKeyAndTypeLimited(reporterKey, info.type, batchSize);
            } catch (IllegalArgumentException e) {
                info.buffer = ReportDatabase.getInstance(appContext).findByAppKeyAndType(reporterKey, info.type);
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (info.buffer == null || info.buffer.isEmpty()) {
            AppLog.error(LOG_TAG, "Buffer isEmpty! ");
            return true;
        }

        // Row times and duration are in seconds and are scaled to milliseconds. Example: a first
        // row stamped T seconds, a 300 s duration and a clock 100 s past T give a delay of 200000
        // ms.
        long delay = (info.buffer.get(0).getTime() + info.strategy.getDuration()) * 1000L
                - System.currentTimeMillis();
        AppLog.info(LOG_TAG, "delay: ", delay, ",Duration:", info.strategy.getDuration(),",buffer beans:",info.describeBuffer());
        if (delay <= 0) {
            return false;
        }

        // The wait is capped at 1800000 ms, and removing the old message keeps at most one pending
        // wake-up per type.
        delay = delay > 1800000 ? 1800000 : delay;
        handler.removeMessages(4, info);
        Message msg = handler.obtainMessage(4, info);
        handler.sendMessageDelayed(msg, delay);
        return true;
    }

    /**
     * Batch size equals fileSize, or 10 when fileSize is zero or less.
     */
    private int getBatchSize(UploadTypeInfo info) {
        int size = info.strategy.getFileSize();
        if (size <= 0) {
            size = 10;
        }
        return size;
    }

    private boolean loadBuffer(UploadTypeInfo info) {
        // An upload is starting now, so any pending delayed wake-up for this type is dropped.
        handler.removeMessages(4, info);
        AppLog.info(LOG_TAG, "type.mBuffer: ",
                info.buffer == null ? 0 : info.buffer.size());

        // Reloads when there is no buffer, or when it holds less than a batch but fewer rows than
        // counted; with a batch of 10, a buffer of 4 and a count of 7 it reloads, but with 7 and 7
        // it keeps the buffer.
        if (info.buffer == null
                || (info.buffer.size() < batchSize && info.buffer.size() != info.count)) {
            try {
                info.buffer = ReportDatabase.getInstance(appContext).findByAppKeyAndTypeLimited(reporterKey, info.type, batchSize);
            } catch (IllegalArgumentException e) {
                info.buffer = ReportDatabase.getInstance(appContext).findByAppKeyAndType(reporterKey, info.type);
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (info.buffer == null || info.buffer.isEmpty()) {
            AppLog.error(LOG_TAG, "Buffer isEmpty again! ");
            return true;
        }

        AppLog.error(LOG_TAG, "UPLOAD: ", info.type, ", ", info.buffer.size());
        // DOING is set on the looper before the executor runs, so canUpload rejects this type
        // until message 5 arrives.
        info.status = UploadStatus.DOING;
        return false;
    }

    private void startUpload(final UploadTypeInfo type) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Adds the report time to buffered exception beans, then sends by type when
                    // ReportManager has a DynamicConfigure, or to the strategy URL otherwise.
                    type.appendReportTime();
                    if (hasDynamicConfigure()) {
                        poster.sendByType(type, type.buffer);
                    } else {
                        poster.sendTo(type.strategy.getUrl(), type.buffer);
                    }
                    // arg1 carries the result to handleUploadDone: 1 for sent, 0 for failed.
                    handler.obtainMessage(5, 1, 0, type).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // 读超时按已上传处理
                    if (e.getMessage() == null && e instanceof SocketTimeoutException) {
                        AppLog.error(LOG_TAG, "UPLOAD: finish is read time out");
                        handler.obtainMessage(5, 1, 0, type).sendToTarget();
                    } else {
                        handler.obtainMessage(5, 0, 0, type).sendToTarget();
                    }

                }
            }
        });
    }

    private boolean handleUploadDone(Message msg) {
        boolean result;
        Object obj = msg.obj;
        if (!(obj instanceof UploadTypeInfo)) {
            AppLog.debug(LOG_TAG,"UPLOAD_DONE obj not TypeInfo！" );
            return true;
        }

        final UploadTypeInfo info = (UploadTypeInfo) obj;
        AppLog.error(LOG_TAG, "UPLOAD_DONE: ", msg.arg1);
        // On success the sent rows are deleted, the count is lowered and held at zero or more, and
        // uploadNext goes on to the next batch. If nothing is deleted, the type goes back to
        // UNDONE and waits for the next save or wake-up.
        if (msg.arg1 != 0) {
            AppLog.info(LOG_TAG, "upload success count = ", info.count,
                    ", buffer = ", info.buffer.size(),",key=",
                    info.firstEventKey(),",eventCodes=",info.describeBuffer());
            info.status = UploadStatus.DONE;
            int delete = ReportDatabase.getInstance(appContext).delete(info.buffer);

            AppLog.error(LOG_TAG, "delete: ", delete);
            if (delete > 0) {
                info.count -= delete;
                if (info.count < 0) {
                    info.count = 0;
                }
                info.buffer = null;
                uploadNext(info);
            } else {
                info.status = UploadStatus.UNDONE;
                AppLog.error(LOG_TAG, "delete fail mBuffer: ", info.buffer);
                info.buffer = null;
            }
            result = true;
        } else {
            // 当发生错误时，如果数据超过限定值 那么删除数据，不再进行重发
            if(ReportDatabase.getInstance(appContext).countByType(info.type)>100){
                info.status = UploadStatus.DONE;
                int delete = ReportDatabase.getInstance(appContext).delete(info.buffer);
                if (delete > 0) {
                    info.count -= delete;
                    if (info.count < 0) {
                        info.count = 0;
                    }
                    info.buffer = null;
                    uploadNext(info);
                } else {
                    info.status = UploadStatus.UNDONE;
                    info.buffer = null;
                }
            }else {
                info.status = UploadStatus.UNDONE;
                info.buffer = null;
            }

            result = true;
        }

        return result;
    }

    /**
     * Type 3 maps to the exception strategy as well, though the types array holds only types 0 to
     * 2.
     */
    private Strategy.TypeStrategy getStrategyByType(int type, Strategy strategy) {
        Strategy.TypeStrategy temp = null;
        switch (type) {
            case 0:
                temp = strategy.getExceptionStrategy();
                break;

            case 1:
                temp = strategy.getBusinessStrategy();
                break;

            case 2:
                temp = strategy.getDebugStrategy();
                break;

            case 3:
                temp = strategy.getExceptionStrategy();
                break;

            default:
        }
        return temp;
    }

    /**
     * Can be called from any thread, since the bean is handed to the looper as message 1 and saved
     * there.
     */
    public void addReportBean(ReportBean bean) {
        handler.obtainMessage(1, 0, 0, bean).sendToTarget();
    }

    /**
     * Only resets the status; the fetch itself happens when a later save or wake-up reaches
     * processUpload and finds UNDONE.
     */
    public void updateStrategy() {
        AppLog.error(LOG_TAG, "updateStrategy start ");
        synchronized (LOCK) {
            status = UploadStatus.UNDONE;
            LOCK.notifyAll();
        }
    }

    private UploadTypeInfo findTypeInfo(int type) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].type == type) {
                return types[i];
            }
        }
        return null;
    }

    /**
     * Upload state for one type: count follows the stored rows, buffer holds the batch being sent,
     * and status is DOING while that batch is posted.
     */
    public static class UploadTypeInfo {
        final int type;
        Strategy.TypeStrategy strategy;
        List<ReportBean> buffer;
        long count;
        UploadStatus status;

        public UploadTypeInfo(int type) {
            this.type = type;
            this.count = 0;
            this.status = UploadStatus.UNDONE;
        }

        @Override
        public String toString() {
            return "TypeInfo: mType = " + type + ", mStatus = " + status + ", mCount = " + count;
        }

        public String describeBuffer(){
            // Builds a log string of the id and event code of each buffered bean, skipping null
            // beans.
            StringBuffer stringBuffer = new StringBuffer();
            if(buffer==null){
                stringBuffer.append("buffer isnull");
            }else {
                for (ReportBean dd : buffer) {
                    if(dd!=null){
                        try {
                            stringBuffer.append("{ id=").append(dd.getId()).append(",EventCode=").append(dd.getEventCode()).append("},");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            return stringBuffer.toString();
        }

        public String firstEventKey(){
            // Gives the app key of the first buffered bean, or an empty string when the buffer is
            // null, empty or starts with null.
            if(buffer!=null&&!buffer.isEmpty()){
                if(buffer.get(0)!=null){
                    return buffer.get(0).getAppKey();
                }
            }
            return "";
        }

        /**
         * 异常信息里面增加上报时间
         */
        public void appendReportTime(){
            //非异常信息不处理
            if(buffer!=null&&type==0){
                // Only type 0 beans whose data has an extraMessage key are changed: "abc" becomes
                // "abc,{reportTime:<millis>}". The contains check stops a retried batch from
                // getting a second stamp, and a bean whose data fails to parse is skipped.
                for (ReportBean dd : buffer) {
                    JSONObject jsonObject ;
                    try {
                        String data = dd.getData();
                        jsonObject = new JSONObject(data);
                        if(!jsonObject.has("extraMessage")){//无extraMessage 不考虑
                            continue;
                        }
                        String extraInfo = jsonObject.optString("extraMessage","");
                        StringBuilder builder = new StringBuilder();
                        if(!extraInfo.contains("reportTime:")){
                            jsonObject.put("extraMessage",builder.append(extraInfo).append(",{").append("reportTime:").append(""+System.currentTimeMillis()).append("}").toString());
                            dd.setData(jsonObject.toString());
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
