/*
 * Tracks how long the app runs and reports it in seconds through ReportHelper. startTimer saves a
 * start timestamp in preferences and schedules reportTask, which reports 60 seconds on each run.
 * pauseTimer cancels the schedule and reports the seconds of the last unfinished minute. The
 * Context passed to startTimer is kept for the scheduled reports.
 */
package app.session;

import android.content.Context;

import app.util.Logger;
import app.util.PrefsUtils;

import app.logreport.ReportHelper;

import java.util.concurrent.ScheduledExecutorService;

import app.util2.TimerUtil;

public class RuntimeTimer {

    private ScheduledExecutorService timer;
    private Context context;

    private static class InstanceHolder {
        private static RuntimeTimer instance = new RuntimeTimer();
    }

    public static RuntimeTimer getInstance() {
        return InstanceHolder.instance;
    }

    private void stopTimer() {
        if (timer != null) {
            TimerUtil.cancel(timer);
            timer = null;
        }
    }

    /**
     * Any earlier schedule is cancelled first, so repeated calls never leave two tasks reporting
     * at once.
     */
    public void startTimer(Context context) {
        this.context = context;
        stopTimer();
        PrefsUtils.putLong(context, "RUNTIME_TIMER_START", System.currentTimeMillis());
        timer = TimerUtil.schedule(reportTask, 60000L, 60000L);
    }

    public void pauseTimer(Context context) {
        stopTimer();
        long start = PrefsUtils.getLong2(context, "RUNTIME_TIMER_START", 0L);
        // Only the remainder after whole minutes is reported, because each full minute was already
        // reported by reportTask. For example, 150 seconds of elapsed time gives 150 % 60 = 30,
        // and zero seconds sends no report.
        int seconds = (int) ((System.currentTimeMillis() - start) / 1000) % 60;
        if (seconds > 0) {
            Logger.debug("APP_RUNTIME_PAUSE report:" + seconds);
            ReportHelper.sendAppRuntimeReport(context, seconds);
            return;
        }
        Logger.debug("APP_RUNTIME_PAUSE not report:" + seconds);
    }

    private Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            Logger.debug("APP_RUNTIME_START every min report:60");
            ReportHelper.sendAppRuntimeReport(context, 60);
        }
    };
}
