/*
 * Registers one receiver for Bluetooth adapter state changes and unregisters it. The receiver
 * field doubles as the registration flag, so repeated register calls add nothing and unregistering
 * with nothing registered does nothing.
 */
package account;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;

import app.util.Logger;

import com.aldenex.remote.multi.receiver.BlueToothReceiver;

public class BluetoothReceiverManager {
    private static BluetoothReceiverManager instance;
    private BlueToothReceiver bluetoothReceiver = null;


    public static BluetoothReceiverManager getInstance() {

        synchronized (BluetoothReceiverManager.class) {
            if (instance == null) {
                instance = new BluetoothReceiverManager();
            }
        }
        return instance;
    }

    /**
     * Registers on the application context, so the registration is not tied to the caller's
     * activity.
     */
    public void  registerReceiver2(Context context) {
        Logger.info("registerBTRReceiver");
        if (bluetoothReceiver == null) {
            //register bluetooth listener
            bluetoothReceiver = new BlueToothReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.getApplicationContext().registerReceiver(bluetoothReceiver, filter);
        }

    }

    /**
     * An IllegalArgumentException from unregistering is logged. The field is cleared either way,
     * so a later register call starts a new receiver.
     */
    public void unregisterReceiver2(Context context) {
        Logger.info("unregisterBTRReceiver");
        if (bluetoothReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(bluetoothReceiver);
            } catch (IllegalArgumentException e) {
                Logger.info("unregisterBTRReceiver:IllegalArgumentException");
            }
            bluetoothReceiver = null;
        }
    }

}
