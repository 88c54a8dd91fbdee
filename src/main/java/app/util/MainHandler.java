/*
 * Provides one lazily created Handler on the main looper, so posted work runs on the UI thread;
 * the synchronized getInstance keeps it single.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }

}
