/*
 * Static wrappers around android.util.Log that log only while enabled is true. They return Log's
 * result, or -1 when logging is off or a String content is null. The Object... overloads join
 * their arguments into one string first.
 */
package app.log;

import android.util.Log;

public class AppLog {

	/**
	 * Public, mutable and false by default, so nothing is logged until some code sets it.
	 */
	public static boolean enabled = false;



	public static int debug(String tag, String content){
		return enabled && content != null ? Log.d(tag, content): -1;
	}
	/**
	 * A single String argument resolves to the String overload above; this overload has no null
	 * check because joinArgs skips null entries.
	 */
	public static int debug(String tag, Object... o) {
		return  enabled ? Log.d(tag, joinArgs(o)): -1;

	}

	public static int error(String tag, String content){
		return enabled && content != null ? Log.e(tag, content) : -1;
	}
	public static int error(String tag, Object... o) {
		return enabled ? Log.e(tag, joinArgs(o) ): -1;

	}

	/**
	 * Concatenates without separators and skips nulls, so ("a", null, 3) gives "a3"; a null or
	 * empty array gives "".
	 */
	private static String joinArgs(Object... array){
		if(array!= null && array.length > 0) {
			StringBuilder stringBuilder = new StringBuilder();
			for (Object a: array){
				if(a != null) stringBuilder.append(a.toString());
			}
			return stringBuilder.toString();
		}
		return "";
	}

	public static int info(String tag, String content){
		return enabled && content != null ? Log.i(tag, content) : -1;
	}

	public static int info(String tag, Object... o) {
		return enabled ? Log.i(tag, joinArgs(o)): -1;

	}

	public static int verbose(String tag, Object... o) {
		return enabled ? Log.v(tag, joinArgs(o) ): -1;

	}

	/**
	 * There is no Object... overload for warnings, unlike debug, error and info.
	 */
	public static int warning(String tag, String content){
		return enabled && content != null? Log.w(tag, content) : -1;
	}

}
