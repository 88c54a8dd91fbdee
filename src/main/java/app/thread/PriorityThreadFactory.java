/*
 * ThreadFactory for executors that creates PriorityThread instances in the security manager's
 * thread group, or else in the creating thread's group. Their names run from 1, for example
 * ju-io-thread-1 for pool io. Each thread is set to non-daemon and Java NORM_PRIORITY so it does
 * not inherit those settings from its creator. Its Android priority comes from
 * withPriority(priority).
 */
package app.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final String poolName;
    private Integer priority;

    public PriorityThreadFactory(String poolName) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
            Thread.currentThread().getThreadGroup();
        namePrefix = poolName + "-thread-";
        this.poolName = poolName;
    }

    @Override
    public Thread newThread(Runnable r) {
        // A stackSize of 0 leaves the stack size to the VM; getAndIncrement gives each thread a
        // unique number even when threads are created concurrently.
        Thread t = new PriorityThread(group, r, namePrefix + threadNumber.getAndIncrement(), 0).withPriority(priority);
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
