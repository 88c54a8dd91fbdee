/*
 * Registers one receiver for location provider change broadcasts on the application context and
 * unregisters it. A null field means nothing is registered, so repeated calls to either method
 * have no further effect.
 */
package account;

import android.content.Context;
import android.content.IntentFilter;

import app.util.Logger;

import com.aldenex.remote.multi.receiver.GpsReceiver;

public class GpsReceiverManager {
    private static GpsReceiverManager instance;
    private GpsReceiver gpsReceiver = null;


    public static GpsReceiverManager getInstance() {

        synchronized (GpsReceiverManager.class) {
            if (instance == null) {
                instance = new GpsReceiverManager();
            }
        }
        return instance;
    }

    /**
     * Listens for android.location.PROVIDERS_CHANGED; a second call while registered does nothing.
     */
    public void  registerReceiver3(Context context) {
        Logger.info("registerGpsReceiver");
        if (gpsReceiver == null) {
            //register gps listener
            gpsReceiver = new GpsReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.location.PROVIDERS_CHANGED");
            context.getApplicationContext().registerReceiver(gpsReceiver, filter);
        }

    }

    /**
     * Tolerates a receiver that is already unregistered by logging the exception, and still clears
     * the field so the next register call works.
     */
    public void unregisterReceiver3(Context context) {
        Logger.info("unregisterGpsReceiver");
        if (gpsReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(gpsReceiver);
            } catch (IllegalArgumentException e) {
                Logger.info("unregisterGpsReceiver:IllegalArgumentException");
            }
            gpsReceiver = null;
        }
    }

}
