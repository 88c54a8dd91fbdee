package app.util2;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One named looper thread. Messages posted to the handler it hands out run one at a time, in
 * order, off the caller's thread.
 */
public class BackgroundThread {
    private HandlerThread thread;

    /**
     * Starts the thread with the given android.os.Process priority and returns a handler on its
     * looper; callback may be null.
     */
    public Handler createHandler(String name, Handler.Callback callback, int priority) {
        thread = new HandlerThread(name, priority);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    public void quit() {
        thread.quit();
    }
}
