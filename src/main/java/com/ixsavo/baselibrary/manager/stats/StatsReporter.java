package com.ixsavo.baselibrary.manager.stats;

import android.content.Context;

import app.logreport.ReportHelper;

/**
 * The older screens' statistics reporter: each call hands on to the current generation's
 * ReportHelper, which sends only while the user has log reporting switched on.
 */
public class StatsReporter {

    /** A named control the user pressed (a remote key, the help link). */
    public static void report(Context context, String name) {
        ReportHelper.sendRemoteReport(context, name);
    }

    /** The app's event switch: open when it starts. */
    public static void reportAppStart(Context context, boolean isOpen) {
        ReportHelper.sendEventSwitchReport(context, isOpen);
    }

    /** A connection's time and result code (-1 and 0 when it is not connected). */
    public static void reportSession(Context context, long time, int code) {
        ReportHelper.sendNetReport(context, time, code);
    }
}
