/*
 * Registers one receiver for connectivity change broadcasts on the application context and
 * unregisters it, logging under the NETWORK_INFO tag. A null field means nothing is registered, so
 * extra register calls or early unregister calls have no effect.
 */
package account;

import android.content.Context;
import android.content.IntentFilter;

import app.util.Logger;

import com.aldenex.remote.multi.receiver.NetReceiver;

public class NetReceiverManager {
    private static NetReceiverManager instance;
    private NetReceiver netReceiver = null;


    public static NetReceiverManager getInstance() {

        synchronized (NetReceiverManager.class) {
            if (instance == null) {
                instance = new NetReceiverManager();
            }
        }
        return instance;
    }

    /**
     * Listens for android.net.conn.CONNECTIVITY_CHANGE and adds nothing while a receiver is
     * already held.
     */
    public void  registerReceiver4(Context context) {
        Logger.info("NETWORK_INFO", "registerNetReceiver");
        if (netReceiver == null) {
            netReceiver = new NetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.getApplicationContext().registerReceiver(netReceiver, filter);
        }

    }

    /**
     * An already unregistered receiver only logs the exception; the field is still cleared.
     */
    public void unregisterReceiver4(Context context) {
        Logger.info("NETWORK_INFO", "unregisterNetReceiver");
        if (netReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(netReceiver);
            } catch (IllegalArgumentException e) {
                Logger.info("NETWORK_INFO", "unregisterNetReceiver:IllegalArgumentException");
            }
            netReceiver = null;
        }
    }

}
