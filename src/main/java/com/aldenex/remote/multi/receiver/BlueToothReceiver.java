package com.aldenex.remote.multi.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

import util.coded.IntegerCodedValue;

/**
 * Bluetooth on/off: posts 1036 when the adapter is turned on and 1037 when it is turned off; the turning-on and
 * turning-off steps post nothing.
 */
public class BlueToothReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			if (state == BluetoothAdapter.STATE_ON) {
				Logger.info("MFTE_INFO_BLUE", "BLUETOOTH_OPEN");
				EventBus.getDefault().post(new IntegerCodedValue(1036));
			} else if (state == BluetoothAdapter.STATE_OFF) {
				Logger.info("MFTE_INFO_BLUE", "BLUETOOTH_CLOSE");
				EventBus.getDefault().post(new IntegerCodedValue(1037));
			}
		}
	}
}
