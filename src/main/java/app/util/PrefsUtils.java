/*
 * Typed read and write helpers over one private SharedPreferences file named by SP_NAME. Each
 * method opens the file through the application context, so no Activity is retained, and holds the
 * shared lock for the whole call. A null context makes writes do nothing and reads return the
 * supplied default.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
	
	private static final String SP_NAME = "SP_UNIVERSAL_VIDAA";
	/**
	 * Shared by every method, so reads and writes from different threads run one at a time.
	 */
	private static Object lock = new Object();

	static public void putString(Context context,String key, String value) {
		synchronized (lock) {
			if (context != null) {
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString(key, value);
				// apply updates the in-memory copy at once and writes to disk in the background,
				// so a following read sees the value before the disk write ends.
				edit.apply();
			}
		}
	}
	
	static public String getString2(Context context,String key, String defaultVal) {
		synchronized (lock) {
			String value = defaultVal;
			if(context != null){
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
				// Returns defaultVal when the key is missing. Reading a key that was stored with
				// another type throws ClassCastException.
				value = sp.getString(key, defaultVal);
			}
			return value;
		}
	}
	
	static public void putBoolean(Context context,String key, boolean value){
		synchronized (lock) {
			if(context != null){
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean(key, value);
				edit.apply();
			}
		}
	}
	
	static public boolean getBoolean2(Context context,String key, boolean defaultVal){
		synchronized (lock) {
			boolean value = defaultVal;
			if(context != null){
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
				value = sp.getBoolean(key, defaultVal);
			}
			return value;
		}
	}

	static public void putInt(Context context,String key, int value){
		synchronized (lock) {
			if(context != null){
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt(key, value);
				edit.apply();
			}
		}
	}

	static public int getInt2(Context context,String key, int defaultVal) {
		synchronized (lock) {
			int value = defaultVal;
			if(context != null){
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
				value = sp.getInt(key, defaultVal);
			}
			return value;
		}
	}

	static public void putLong(Context context,String key, long value){
		synchronized (lock) {
			if(context != null){
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putLong(key, value);
				edit.apply();
			}
		}
	}

	/**
	 * Pairs with putLong, so a value written by putInt must be read back with getInt2 instead.
	 */
	static public long getLong2(Context context,String key, long defaultVal) {
		synchronized (lock) {
			long value = defaultVal;
			if(context != null){
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
				value = sp.getLong(key, defaultVal);
			}
			return value;
		}
	}
}
