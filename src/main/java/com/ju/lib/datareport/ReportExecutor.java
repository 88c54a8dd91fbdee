/*
 * Queues report events through one Handler, so saving, strategy fetching and upload bookkeeping
 * all run in order on the given Looper, while network work runs on the supplied Executor. The
 * constructor posts INIT. If any report type has stored rows for the key, a strategy is fetched in
 * the background, and its result comes back as STRATEGY_DONE. That case sets each TypeInfo's
 * per-type strategy and count, then starts uploads. Each saved event raises its type's count and
 * goes through strategy(). From there upload either waits until the oldest buffered event's
 * duration has passed or posts a batch, and UPLOAD_DONE handles the result. getStrategy lets other
 * threads block on LOCK until a fetch ends.
 */
package com.ju.lib.datareport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.AppLog;

import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * 逻辑执行处理中心
 */

class ReportExecutor {
    private final static String TAG = "ReportExecutor";
    /**
     * Upper bound on any scheduled upload delay: 30 minutes in milliseconds (1,800,000).
     */
    private final static long MAX_DELAY = 30 * 60 * 1000;
    /**
     * Batch size used when the strategy's file size is zero or negative.
     */
    private final static int DEFAULT_MAX_COUNT = 10;
    private static final String D_A_K = "YOUR_AES_KEY_16B";//默认密钥
    private static final String D_A_V = "0000000000000005";//默认向量

    // 全局锁
    private final static Object LOCK = new Object();
    /**
     * Message codes for mCallback, posted to the same Handler, so the cases run one at a time on
     * its looper.
     */
    private final static int INIT = 0;
    private final static int SAVE = 1;
    private final static int REQUEST_STRATEGY = 2;
    private final static int STRATEGY_DONE = 3;
    private final static int UPLOAD = 4;
    private final static int UPLOAD_DONE = 5;

    private Context mContext;
    private Executor mExecutor;
    private Reporter.StrategyListener mStrategyListener;
    private Handler mHandler;
    private String mDeviceId;
    private String mVersion;
    private String mKey;

    private final String mStrategyUrl;
    private Strategy mStrategy;
    private ReportPoster mPoster;

    /**
     * Each case runs on the looper given to the constructor, so TypeInfo counts, buffers and
     * statuses are changed there in message order.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INIT:
                    // Only the first type with stored rows triggers a fetch, and the return ends
                    // the loop, so INIT starts at most one request. With no stored rows, nothing
                    // is fetched until a save or getStrategy asks for it.
                    for (TypeInfo type : mTypes) {
                        ReportDatabase database = ReportDatabase.getInstance(mContext);

                        long count = database.getCount(mKey, type.mType);
                        if (count > 0) {
                            AppLog.debug(TAG, "type = ", type, ", count = ", count);
                            requestStrategy();
                            return true;
                        }
                    }
                    return true;
                case SAVE: {
                    ReportBean bean = (ReportBean) msg.obj;
                    // Until a strategy arrives every event is kept; afterwards only event codes in
                    // the strategy's tag set are stored.
                    if (mStrategy != null && !mStrategy.getTags().contains(bean.getEventCode())) {  // filter unnecessary event
                        AppLog.info(TAG, "filter: ", bean.getEventCode());
                        return true;
                    }
                    // A type with no TypeInfo, such as 3, is still inserted but is never counted
                    // or uploaded from here.
                    TypeInfo type = getTypeInfo(bean.getType()); // 类型策略已关闭则不保存
                    if (type != null && type.mStrategy != null && !type.mStrategy.isStatus()) {
                        return true;
                    }
                    ReportDatabase database = ReportDatabase.getInstance(mContext);
                    long id = database.insert(bean);
                    AppLog.info(TAG, "save: ", id, ", ", type,",eventCode:",bean.getEventCode());
                    // An id of 0 or less is treated as a failed insert, so the count is left
                    // unchanged.
                    if (type != null && id > 0) {
                        type.mCount++;
                        strategy(type);
                    }
                }
                return true;
                case REQUEST_STRATEGY:

                    // Only UNDONE starts a fetch, and DOING means one is already running.
                    // getStrategy resets ERROR to UNDONE before posting this message.
                    if (mStrategyStatus == Status.UNDONE) {
                        requestStrategy();
                    }

                    return true;
                case STRATEGY_DONE:
                    // A null result from StrategyHelper marks ERROR and wakes waiters, who then
                    // get null from getStrategy.
                    if (msg.obj == null) {
                        AppLog.debug(TAG, "STRATEGY_DONE: obj is null");
                        synchronized (LOCK) {
                            mStrategyStatus = Status.ERROR;
                            LOCK.notifyAll();
                        }
                    } else {
                        synchronized (LOCK) {
                            mStrategy = (Strategy) msg.obj;
                            mStrategyStatus = Status.DONE;
                            LOCK.notifyAll();
                        }
                        mStrategyListener.onFinished(mStrategy);
                        ReportDatabase.getInstance(mContext).filter(mStrategy.getTags());

                        // The poster is rebuilt for each new strategy so its compress and encrypt
                        // chain follows the latest flags; upload() does nothing until it exists.
                        mPoster = new ReportPoster(mStrategy);
                        // 初始化结构
                        for (TypeInfo type : mTypes) {
                            type.mStrategy = getStrategy(type.mType, mStrategy);

                            // For a missing or disabled type strategy, this key's stored rows of
                            // that type are passed to the database filter and nothing is uploaded.
                            // For an enabled type, the count is reloaded from the database instead
                            // of trusting the in-memory value.
                            if (type.mStrategy == null || !type.mStrategy.isStatus()) {
                                ReportDatabase.getInstance(mContext).filter(mKey, type.mType);
                            } else {
                                type.mCount = ReportDatabase.getInstance(mContext).getCount(mKey, type.mType);
                                AppLog.debug(TAG, mKey, ", ", type.mType, " init count: ", type.mCount);
                                upload(type);
                            }

                        }
                    }
                    return true;
                case UPLOAD:
                    TypeInfo type1 = (TypeInfo) (msg.obj);
                    AppLog.info(TAG, "UPLOAD handler step0");
                    // Runs when a delayed wake-up fires and checks the strategy status again, so a
                    // strategy reset in the meantime leads to a fetch instead of an upload.
                    strategy(type1);           //after delay ;check status again . if can upload,then query data from DB
                    // Returning false lets Handler.handleMessage run as well, which does nothing
                    // for a plain Handler.
                    return false;
                case UPLOAD_DONE: {
                    TypeInfo type = (TypeInfo) msg.obj;
                    AppLog.info(TAG, "UPLOAD_DONE: ", msg.arg1);
                    // arg1 is 1 when the batch counts as delivered, which includes a read timeout
                    // with no message, and 0 on failure.
                    if (msg.arg1 != 0) {
                        AppLog.info(TAG, "upload success count = ", type.mCount, ", buffer = ", type.mBuffer.size(), ",key=", type.getReportAppKey(), ",eventCodes=", type.getEventCodes());
                        type.mStatus = Status.DONE;
                        // Deleting the sent rows, lowering the count and calling upload again
                        // drains the backlog batch by batch. With file size 10 and count 25: sends
                        // 10, then 10 more at count 15, and at count 5 the delay rule applies.
                        int delete = ReportDatabase.getInstance(mContext).delete(type.mBuffer);
                        AppLog.info(TAG, "delete: ", delete);
                        if (delete > 0) {
                            // Clamped at zero so deleting more rows than the tracked count cannot
                            // leave it negative.
                            type.mCount -= delete;
                            if (type.mCount < 0) type.mCount = 0;
                            type.mBuffer = null;
                            upload(type);
                        } else {
                            // When nothing was deleted, status returns to UNDONE and the buffer is
                            // cleared, so the next save or wake-up queries again; no retry is
                            // scheduled here.
                            type.mStatus = Status.UNDONE;
                            AppLog.debug(TAG, "delete fail mBuffer: ", type.mBuffer.toString());
                            type.mBuffer = null;
                        }
                    } else {
                        //update status
                        //more than 100 stored events of this type will delete
                        if (ReportDatabase.getInstance(mContext).getCount(type.mType) > 100) {
                            type.mStatus = Status.DONE;
                            int delete = ReportDatabase.getInstance(mContext).delete(type.mBuffer);
                            if (delete > 0) {
                                type.mCount -= delete;
                                if (type.mCount < 0) type.mCount = 0;
                                type.mBuffer = null;
                                upload(type);
                            } else {
                                type.mStatus = Status.UNDONE;
                                type.mBuffer = null;
                            }
                        } else {
                            type.mStatus = Status.UNDONE;
                            type.mBuffer = null;
                        }
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * One TypeInfo per uploaded report type; types not listed here are never uploaded.
     */
    private TypeInfo[] mTypes = new TypeInfo[]{
            new TypeInfo(0), // exception
            new TypeInfo(1), // debug
            new TypeInfo(2), // business
            new TypeInfo(4), // cycle
    };

    /**
     * UNDONE before any fetch, DOING while one runs, DONE once mStrategy is set, and ERROR after a
     * null result.
     */
    private Status mStrategyStatus = Status.UNDONE;


    /**
     * The key scopes every count, query and filter call. Only the application context is kept.
     */
    ReportExecutor(Context context, Looper looper, Executor executor, String deviceId, String key, String version, Reporter.StrategyListener listener, String url) {
        mContext = context.getApplicationContext();
        mDeviceId = deviceId;
        mKey = key;
        mVersion = version;
        mExecutor = executor;
        mStrategyListener = listener;
        mHandler = new Handler(looper, mCallback);
        mStrategyUrl = url;
        // INIT is posted rather than run inline, so its database work happens on the looper
        // thread.
        mHandler.sendEmptyMessage(INIT);
    }

    /**
     * Returns at once if a strategy is cached. Otherwise it posts a fetch and blocks on LOCK until
     * the status leaves UNDONE and DOING, then returns mStrategy, which is null after an error.
     * Calling it on the handler's own looper would block the thread that must run the fetch.
     */
    public Strategy getStrategy() {
        synchronized (LOCK) {
            if (mStrategy == null) {
                if (mStrategyStatus == Status.ERROR) {
                    mStrategyStatus = Status.UNDONE;
                }
                mHandler.sendEmptyMessage(REQUEST_STRATEGY);
            } else {
                return mStrategy;
            }

            while (mStrategyStatus == Status.UNDONE || mStrategyStatus == Status.DOING) {
                try {
                    // An interrupt is swallowed and the loop waits again, so interrupting does not
                    // end the wait.
                    LOCK.wait();
                } catch (InterruptedException ignore) {
                }
            }
            return mStrategy;
        }
    }

    /**
     * Only enqueues; filtering and insertion happen later in the SAVE case.
     */
    public void report(ReportBean bean) {
        mHandler.obtainMessage(SAVE, 0, 0, bean).sendToTarget();
    }

    public void report(Collection<ReportBean> beans) {
        for (ReportBean bean : beans) {
            mHandler.obtainMessage(SAVE, 0, 0, bean).sendToTarget();
        }
    }

    /**
     * Maps a report type to its section of the strategy: 3 shares the exception section with 0,
     * and unknown types get null.
     */
    private Strategy.TypeStrategy getStrategy(int type, Strategy strategy) {
        switch (type) {
            case 0:
                return strategy.getExceptionStrategy();
            case 2:
                return strategy.getBusinessStrategy();
            case 1:
                return strategy.getDebugStrategy();
            case 4:
                return strategy.getCycleStrategy();
            case 3:
                return strategy.getExceptionStrategy();
            default:
                return null;
        }
    }

    private TypeInfo getTypeInfo(int type) {
        for (int i = 0; i < mTypes.length; i++) {
            if (mTypes[i].mType == type) {
                return mTypes[i];
            }
        }
        return null;
    }

    /**
     * Gate for uploads. Without a strategy it starts a fetch, and the later STRATEGY_DONE uploads
     * every enabled type; while a fetch is running it does nothing.
     */
    private void strategy(TypeInfo type) {
        AppLog.debug(TAG, "mStrategyStatus = ", mStrategyStatus);
        switch (mStrategyStatus) {
            case UNDONE:
            case ERROR:
                requestStrategy();
                break;
            case DOING:
                break;
            case DONE:
                upload(type);
                break;
        }
    }

    /**
     * Only resets the status and wakes waiters. mStrategy stays set, so getStrategy keeps
     * returning the old one, and the next call to strategy() requests a new fetch.
     */
    public void updateStrategy() {

        AppLog.debug(TAG, "updateStrategy start ");
        synchronized (LOCK) {
            // 初始化结构
            mStrategyStatus = Status.UNDONE;
            LOCK.notifyAll();
        }

    }

    /**
     * DOING is set on the looper thread before handing off, so repeated saves do not start
     * parallel fetches. The result, possibly null, comes back as STRATEGY_DONE.
     */
    private void requestStrategy() {
        AppLog.debug(TAG, "requestStrategy");
        mStrategyStatus = Status.DOING;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Strategy strategy = new StrategyHelper(mContext, mKey, mDeviceId, mVersion, mStrategyUrl).getStrategy();
                mHandler.obtainMessage(STRATEGY_DONE, strategy).sendToTarget();
            }
        });
    }

    /**
     * Sends at most one batch per call. It returns silently while a batch is in flight, when the
     * count is zero, or when the poster or an enabled type strategy is missing. When fewer events
     * are counted than the file size, it waits until the oldest buffered event has aged past the
     * duration; otherwise it sends at once.
     */
    private void upload(final TypeInfo type) {
        if (type == null) {
            AppLog.debug(TAG, "upload type == null");
            return;
        }
        AppLog.debug(TAG, "upload step1 type = ", type.mType, ", status = ", type.mStatus, ", count = ", type.mCount, ",buffer beans:" , type.getEventCodes());
        if (type.mStatus == Status.DOING) {
            AppLog.debug(TAG, "Status uninit! ");
            return;
        }
        if (type.mCount <= 0) {
            AppLog.debug(TAG, "Count uninit! ");
            return;
        }
        if (mPoster == null) {
            AppLog.debug(TAG, "Poster uninit! ");
            return;
        }

        if (type.mStrategy == null || !type.mStrategy.isStatus()) {
            AppLog.info(TAG, "Strategy uninit! type.mStrategy = ", type.mStrategy);
            return;
        }
        int fileSize = type.mStrategy.getFileSize();
        AppLog.debug(TAG, "fileSize = ", fileSize, ", type.mCount = ", type.mCount);
        int oneTimeReportEventNum = getPackageCount(type);
        // With file size 10: a count of 4 takes the delay branch, while a count of 10 goes
        // straight to sending.
        if (fileSize > type.mCount) {
            if (type.mBuffer == null || type.mBuffer.isEmpty()) {
                try {
                    //query event reach oneTimeReportEventNum
                    type.mBuffer = ReportDatabase.getInstance(mContext).query(mKey, type.mType, oneTimeReportEventNum);
                } catch (IllegalArgumentException e) {
                    type.mBuffer = ReportDatabase.getInstance(mContext).query(mKey, type.mType);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (type.mBuffer == null || type.mBuffer.isEmpty()) {
                AppLog.info(TAG, "Buffer isEmpty! ");
                return;
            }
            // Time and duration are treated as seconds. If the oldest event is at 1,000 s and the
            // duration is 60, it is due at 1,060,000 ms; at 1,000,000 ms the delay is 60,000.
            long delay = (type.mBuffer.get(0).getTime() + type.mStrategy.getDuration()) * 1000L - System.currentTimeMillis();
            AppLog.info(TAG, "delay: ", delay,",Duration:", type.mStrategy.getDuration(), ",buffer beans:" , type.getEventCodes());
            if (delay > 0) {
                // The cap means even a long duration is checked again within 30 minutes.
                if (delay > MAX_DELAY) delay = MAX_DELAY;
                // Clearing any pending UPLOAD for this type first keeps at most one scheduled
                // wake-up per TypeInfo.
                mHandler.removeMessages(UPLOAD, type);
                Message obtainMessage = mHandler.obtainMessage(UPLOAD, type);
                mHandler.sendMessageDelayed(obtainMessage, delay);
                return;
            }
        }
        mHandler.removeMessages(UPLOAD, type);

        AppLog.debug(TAG, "type.mBuffer: ", (type.mBuffer == null ? 0 : type.mBuffer.size()));
        // Queries again when there is no buffer, or when the buffer is short of a full batch and
        // does not hold every counted event, so a partial buffer picks up newer rows.
        if (type.mBuffer == null
                || (type.mBuffer.size() < oneTimeReportEventNum) && type.mBuffer.size() != type.mCount) {
            try {
                //query event reach oneTimeReportEventNum
                type.mBuffer = ReportDatabase.getInstance(mContext).query(mKey, type.mType, oneTimeReportEventNum);
            } catch (IllegalArgumentException e) {
                type.mBuffer = ReportDatabase.getInstance(mContext).query(mKey, type.mType);
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (type.mBuffer == null || type.mBuffer.isEmpty()) {
            AppLog.info(TAG, "Buffer isEmpty again! ");
            return;
        }

        AppLog.debug(TAG, "UPLOAD: ", type.mType, ", ", type.mBuffer.size());
        // DOING blocks more uploads of this type until UPLOAD_DONE sets the status again.
        type.mStatus = Status.DOING;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the executor thread and sends the buffer as it stands at this point.
                    type.setReportTime();
                    mPoster.post(type.mStrategy.getUrl(), type.mBuffer, type.isCycleAndUsePlainText());
                    mHandler.obtainMessage(UPLOAD_DONE, 1, 0, type).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // a read timeout without message is treated as delivered
                    if (e.getMessage() == null && e instanceof SocketTimeoutException) {
                        AppLog.error(TAG, "UPLOAD: finish is read time out");
                        mHandler.obtainMessage(UPLOAD_DONE, 1, 0, type).sendToTarget();
                    } else {
                        mHandler.obtainMessage(UPLOAD_DONE, 0, 0, type).sendToTarget();
                    }

                }
            }
        });
    }
    /**
     * With file size 0 or less, the batch size falls back to DEFAULT_MAX_COUNT (10).
     */
    private int getPackageCount(TypeInfo type) {
        int count = type.mStrategy.getFileSize();
        if (count <= 0) {
            count = DEFAULT_MAX_COUNT;
        }
        return count;
    }

    /**
     * Per-type upload state: stored-row count, the batch being sent, that batch's status, and the
     * type's strategy section.
     */
    private static class TypeInfo {
        final int mType;
        Status mStatus = Status.UNDONE;
        long mCount = 0;
        List<ReportBean> mBuffer;
        Strategy.TypeStrategy mStrategy;

        public TypeInfo(int type) {
            mType = type;
        }

        /**
         * set report time for event report delay
         */
        public void setReportTime(){
            // Only exception reports (type 0) change. Each bean whose JSON has extraMessage
            // without "reportTime:" gets ",{reportTime:<now ms>}" appended once, so a resent batch
            // keeps its first send time. Data that fails to parse is logged and left as it is.
            if(mBuffer != null && mType == 0){
                for(ReportBean bean:mBuffer){
                    try {
                        String data = bean.getData();
                        JSONObject reportData = new JSONObject(data);
                        if(!reportData.has("extraMessage")){
                            continue;
                        }
                        String extraMsgOld =  reportData.optString("extraMessage","");
                        if(!extraMsgOld.contains("reportTime:")){
                            String extraMsgNew = extraMsgOld + ",{"+ "reportTime:" +"" + System.currentTimeMillis() + "}";
                            reportData.put("extraMessage",extraMsgNew);
                            bean.setData(reportData.toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * True only for cycle reports (type 4) whose strategy disables encryption; the poster then
         * sends JSON text and skips its chain.
         */
        public boolean isCycleAndUsePlainText(){
          if(4 == mType){
                if(mStrategy != null && !mStrategy.getIsUseEncrypt()){
                    return true;
                }
          }
            return false;
        }

        /**
         * get report appKey
         */
        public String getReportAppKey(){
            // The first bean's app key stands for the whole buffer, or an empty string when there
            // is none.
            if(mBuffer != null && !mBuffer.isEmpty() && mBuffer.get(0) != null){
                return mBuffer.get(0).getAppKey();
            }
            return "";
        }

        /**
         * Builds a log string with one "{ id=..,EventCode=..}," entry per non-null bean, or
         * "buffer isnull".
         */
        public String getEventCodes(){
            StringBuffer codes = new StringBuffer();
            if(mBuffer == null){
                codes.append("buffer isnull");
            }else{
                for(ReportBean bean: mBuffer){
                    if(bean != null){
                        try {
                            codes.append("{ id=").append(bean.getId()).append(",EventCode=").append(bean.getEventCode()).append("},");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            return codes.toString();
        }

        @Override
        public String toString() {
            return "TypeInfo: mType = " + mType + ", mStatus = " + mStatus + ", mCount = " + mCount;
        }
    }

    /**
     * Used both for the strategy fetch and for each type's upload batch.
     */
    private static enum Status {
        UNDONE, DOING, DONE, ERROR
    }
}
