/*
 * Queues batches of report beans, each tied to an app key, and drains them on a dedicated priority
 * thread created in the constructor. The thread polls until the queue is empty and uploads each
 * batch through a ReportUploader2. That uploader is rebuilt from each strategy delivered to
 * onStrategy. Failed uploads go back on the queue for a bounded number of retries, except timeouts
 * without a message, which are dropped.
 */
package com.ju.lib.datareport;

import app.thread.PriorityThread;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.log.AppLog;

public class ConstantlyReportExecutor implements ReportFacade.StrategyListener {

    private final String tag = "ConstantlyReportExecutor";

    private Thread thread;
    private ReportUploader2 reporter;

    private ConcurrentLinkedQueue<ReportInfo> queue = new ConcurrentLinkedQueue<ReportInfo>();
    private int index = 0;
    private boolean hasStrategy = false;
    private Strategy strategy;

    public ConstantlyReportExecutor() {
        createThread();
    }

    private void createThread() {

        this.thread = new PriorityThread(new Runnable() {


            @Override
            public void run() {

                while (!queue.isEmpty()) {

                    ReportInfo reportInfo = queue.poll();

                    // The reporter stays null until a non-null strategy has arrived, so a batch
                    // polled before then is discarded without being requeued.
                    if (reportInfo != null && reporter != null) {
                        try {

                            AppLog.debug(tag, reportInfo);

                            reporter.sendTo(reportInfo.appKey, reportInfo.beans);

                            AppLog.debug(tag, "report success :" + reportInfo);

                        } catch (Exception e) {

                            // A SocketTimeoutException whose message is null is logged and dropped
                            // here, without counting a retry.
                            if (e.getMessage() == null && e instanceof SocketTimeoutException || reportInfo == null) {
                                AppLog.debug(tag, "report fail read timeout:" + reportInfo);
                                continue;
                            }
                            // Example: the first failure sets retryTimes to 1 and the second to 2,
                            // and both are requeued; the third sets it to 3 and the batch is
                            // dropped, so a batch gets at most three attempts.
                            reportInfo.retryTimes++;

                            AppLog.debug(tag, "report fail :" + reportInfo);

                            // requeue for at most two retries
                            if (reportInfo.retryTimes <= 2) {
                                queue.add(reportInfo);
                            }
                        }
                    }
                }
            }
        }, tag);
    }

    /**
     * A null strategy is ignored and the previous reporter stays in use; each non-null one
     * replaces the uploader with a new ReportUploader2.
     */
    private void applyStrategy(Strategy strategy) {

        if (strategy != null) {

            this.strategy = strategy;
            this.hasStrategy = true;
            this.reporter = new ReportUploader2(strategy);

        }
    }

    /**
     * One upload batch for a single app key; toString reads the event code of the first bean, so
     * an empty or null bean list yields the exception text instead.
     */
    private class ReportInfo {

        List<ReportBean> beans;
        String appKey;
        int index;
        int retryTimes;

        @Override
        public String toString() {
            try {
                return "ReportInfo :index：" + index + ",retryTimes:" + retryTimes + ",mReportEventCode:" + beans.get(0).getEventCode();
            } catch (Exception e) {
                return e.toString();
            }
        }
    }

    /**
     * Strategy callback from ReportFacade; it only forwards to applyStrategy, which does the null
     * check.
     */
    @Override
    public void onStrategy(Strategy strategy) {

        applyStrategy(strategy);

    }
}
