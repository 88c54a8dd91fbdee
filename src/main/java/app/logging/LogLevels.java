/*
 * Reads an Integer logLevel argument from a Flutter call and tests it: 1 or more is basic, 2 or
 * more is verbose.
 */
package app.logging;

import io.flutter.plugin.common.MethodCall;

public class LogLevels {
    static Integer readLogLevel(MethodCall call) {
        return call.argument("logLevel");
    }

    static boolean isBasicLogging(int level) {
        return level >= 1;
    }

    static boolean isVerboseLogging(int level) {
        return level >= 2;
    }
}
