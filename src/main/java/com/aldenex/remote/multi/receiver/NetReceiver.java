/*
 * Broadcast receiver that turns connectivity-change broadcasts into EventBus codes. It posts 1001
 * only when a Wi-Fi network is connected, and 1002 in every other case: no network info, a Wi-Fi
 * that is not connected, or any non-Wi-Fi type even when connected.
 */
package com.aldenex.remote.multi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.util.Logger;

import app.util2.NetworkInfoHelper;

import org.greenrobot.eventbus.EventBus;

import util.coded.IntegerCodedValue;

/**网络连接状况*/
public class NetReceiver extends BroadcastReceiver {
	private void onWifiConnected(){
		EventBus.getDefault().post(new IntegerCodedValue(1001));
	}

	private void onNetDisconnected(){
		EventBus.getDefault().post(new IntegerCodedValue(1002));
	}

	@Override
	public void onReceive(Context context, Intent intent){
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			boolean isConnect = false;
			NetworkInfo.State wifiState = null;
			String  name="";
			// A broadcast without network info is treated as a disconnect and is not logged.
			if (info==null){
				onNetDisconnected();
			}else {
				wifiState = info.getState();
				isConnect = wifiState.equals(NetworkInfo.State.CONNECTED);
				name = info.getTypeName();
				// The type name is compared exactly, so only the text WIFI counts as Wi-Fi.
				if(TextUtils.equals(name,"WIFI")){
					if(isConnect){
						//update network
						NetworkInfoHelper.getInstance().updateSsid(context);
						onWifiConnected();
					}else{
						onNetDisconnected();
					}
				}else{
					onNetDisconnected();
				}
				Logger.log("state == "+isConnect+",name == "+name+",wifi name == "+wifiState.name());
			}
		}
	}
}
