package app.util2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Timers built on a single-thread scheduled executor each. The executor is handed back so the
 * caller can stop it with cancel or shutdown. Times are in milliseconds.
 */
public class TimerUtil {

    /** Runs the task once after delay. */
    public static ScheduledExecutorService schedule(Runnable task, long delay) {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        timer.schedule(task, delay, TimeUnit.MILLISECONDS);
        return timer;
    }

    /** Runs the task after delay, then again period after each run ends. */
    public static ScheduledExecutorService schedule(Runnable task, long delay, long period) {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS);
        return timer;
    }

    /** Runs the task after delay, then every period counted from the start of the first run. */
    public static ScheduledExecutorService scheduleAtFixedRate(Runnable task, long delay, long period) {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
        return timer;
    }

    /** Stops the timer at once, interrupting a running task. A null timer is ignored. */
    public static void cancel(ScheduledExecutorService timer) {
        if (timer != null) {
            timer.shutdownNow();
        }
    }

    /** Stops further runs; a task already running is allowed to finish. */
    public static void shutdown(ScheduledExecutorService timer) {
        timer.shutdown();
    }
}
