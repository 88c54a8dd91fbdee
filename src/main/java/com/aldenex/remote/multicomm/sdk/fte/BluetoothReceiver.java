/*
 * Turns Bluetooth broadcast intents into calls on a BondStateListener. A bond-state change to
 * bonded reports success, a change to unbonded reports failure, and bonding is only logged. A
 * pairing request logs its variant and then notifies the listener.
 */
package com.aldenex.remote.multicomm.sdk.fte;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;

public class BluetoothReceiver extends BroadcastReceiver {

    private BondStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The two action checks are separate ifs, but an intent carries one action, so at most one
        // branch runs.
        if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (btDevice.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    // 正在配对
                    Logger.info("MFTE_INFO_BLUE", "正在配对......");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    // 配对结束
                    Logger.info("MFTE_INFO_BLUE", "配对成功");
                    listener.onBondResult(btDevice, true);
                    break;
                case BluetoothDevice.BOND_NONE:
                    //取消配对/未配对
                    Logger.info("MFTE_INFO_BLUE", "取消配对或未配对");
                    listener.onBondResult(btDevice, false);
                    break;
                default:
                    break;
            }
        }
        if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            // 收到配对请求
            Logger.debug("收到配对请求");
            // 获取配对类型
            int pairingType = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", Integer.MIN_VALUE);
            Logger.debug("pairing type:" + pairingType);
            listener.onPairingRequested();
        }
    }

    public interface BondStateListener {

        void onPairingRequested();

        /**
         * isSuccess is true for BOND_BONDED and false for BOND_NONE; BOND_BONDING produces no
         * call.
         */
        void onBondResult(BluetoothDevice bluetoothDevice, Boolean isSuccess);
    }


}
