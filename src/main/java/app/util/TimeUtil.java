package app.util;

import java.util.TimeZone;

/**
 * Time values for requests and reports, and play-time labels for the media screens.
 */
public class TimeUtil {

    /**
     * Milliseconds as a play-time label: "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String formatTime(int millis) {
        return AppUtils.getInstance().formatDuration((long) millis);
    }

    /**
     * Whole seconds since the epoch, as the request parameter timeStamp.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Milliseconds since the epoch: the moment a log-report event happened.
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The phone's standard offset from UTC in whole hours, for example "8" or "-5", the same
     * form as LogReportParam.setZone.
     */
    public static String getTimeZone() {
        return String.valueOf(TimeZone.getDefault().getRawOffset() / 3600000);
    }
}
