/*
 * A Thread whose name gets a ju- prefix and which applies an Android thread priority to itself
 * when it starts. It uses the value from withPriority if one was set, otherwise the class-wide
 * defaultPriority when that is non-null. run reads the value only once at start, so withPriority
 * must be called before start to take effect.
 */
package app.thread;

import app.log.AppLog;

public class PriorityThread extends Thread {
    private Integer priority = null;
    private static Integer defaultPriority;

    public PriorityThread(Runnable target, String name) {
        super(target, "ju-" + name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, "ju-" + name, stackSize);
    }

    // the priority can be set only once; later calls are just logged
    public PriorityThread withPriority(Integer threadPriority) {
        // A null argument is ignored and not logged.
        if (threadPriority == null) {
            return this;

        } else if (priority == null) {
            // The second check under the lock stops two concurrent callers from both setting the
            // value.
            synchronized (this) {
                if (priority == null) {
                    priority = threadPriority;
                    AppLog.info("JuThread", "setThreadPriority(),  threadPriority = ", threadPriority);
                    return this;
                }
            }

        }
        AppLog.debug("JuThread", "setThreadPriority(),  has set thread priority. this.threadPriority = ", priority, ", threadPriority = ", threadPriority);

        return this;
    }

    @Override
    public void run() {
        if (priority != null) {
            // android.os.Process.setThreadPriority(int) changes the calling thread, so it must run
            // here on the new thread before the target; it takes Android nice values (-20 to 19),
            // not the Java 1–10 scale.
            android.os.Process.setThreadPriority(priority);
        } else if (defaultPriority != null) {
            android.os.Process.setThreadPriority(defaultPriority);
        }
        super.run();
    }
}
