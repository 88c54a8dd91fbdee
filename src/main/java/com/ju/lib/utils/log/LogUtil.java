package com.ju.lib.utils.log;

import app.util.Logger;

/**
 * Log calls of the ju utility pieces: the message parts are joined and written through the
 * app's Logger.
 */
public class LogUtil {

    public static void i(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        Logger.info(tag, sb.toString());
    }
}
