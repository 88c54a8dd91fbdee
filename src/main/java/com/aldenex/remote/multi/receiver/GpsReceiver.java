/*
 * Broadcast receiver that, on a location-providers-changed broadcast, checks whether the GPS
 * provider is enabled. It posts an IntegerCodedValue on the default EventBus: 1038 when enabled,
 * 1039 when not.
 */
package com.aldenex.remote.multi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

import util.coded.IntegerCodedValue;

public class GpsReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent){
		// String.matches requires the whole action to match this pattern; any other action is
		// ignored.
		if(intent.getAction().matches("android.location.PROVIDERS_CHANGED")){
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// If the location service is unavailable, nothing is posted.
			if(lm != null){
				boolean isAvailable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if(isAvailable){
					Logger.info("mytest", "GPS_OPEN");
					EventBus.getDefault().post(new IntegerCodedValue(1038));
				}else{
					Logger.info("mytest", "GPS_CLOSE");
					EventBus.getDefault().post(new IntegerCodedValue(1039));
				}
			}
		}
	}
}
