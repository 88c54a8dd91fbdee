/*
 * Wraps android.util.Log so that every call first checks isLoggable, which writes nothing unless
 * the tag built by unscramble is enabled at DEBUG level. Overloads without a tag derive one from
 * the calling class, method and line through callerTag.
 */
package app.util;

import android.util.Log;

import java.util.Locale;

public class Logger {

    public static void debug(String content) {
        if (isLoggable()) {
            Log.d(callerTag(), content);
        }
    }

    public static void debug(String tag, String content) {
        if (isLoggable()) {
            Log.d(tag, content);
        }
    }

    public static void log(String content) {
        if (isLoggable()) {
            Log.d(callerTag(), content);
        }
    }

    public static void error(String content) {
        if (isLoggable()) {
            Log.e(callerTag(), content);
        }
    }

    public static void error(String tag, String content) {
        if (isLoggable()) {
            Log.e(tag, content);
        }
    }

    public static void error(String content, Throwable tr) {
        if (isLoggable()) {
            Log.e(callerTag(), content, tr);
        }
    }

    public static void info(String content) {
        if (isLoggable()) {
            Log.i(callerTag(), content);
        }
    }

    public static void info(String tag, String content) {
        if (isLoggable()) {
            Log.i(tag, content);
        }
    }

    public static void verbose(String tag, String content) {
        if (isLoggable()) {
            Log.v(tag, content);
        }
    }

    private static boolean isLoggable() {
        return Log.isLoggable(unscramble(""), Log.DEBUG);
    }

    private static String callerTag() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (elements != null && elements.length > 3) {
            // Index 0 is callerTag itself and index 1 is the public Logger method, so index 2 is
            // the code that called Logger. That fixed depth holds only when callerTag is called
            // directly from one of those methods. A stack that is too short yields the fixed
            // fallback tag.
            String canonicalName = elements[2].getClassName();
            String className = canonicalName.substring(canonicalName.lastIndexOf("") + 1);
            // A fixed Locale makes the number formatting the same on every device.
            return String.format(Locale.CHINESE, "", "DEMO_APP", className,
                    elements[2].getMethodName(), elements[2].getLineNumber());
        }
        return "DEMO_APP";
    }

    public static String unscramble(String content) {
        char[] chars = new char[content.length()];
        for (int i = 0; i < content.length(); i++) {
            // Maps each character to 0x77 XOR (code - 1), truncated to a char.
            chars[i] = (char) (0x77 ^ (content.charAt(i) - 1));
        }
        StringBuilder builder = new StringBuilder();
        for (char c : chars) {
            builder.append(c);
        }
        return builder.toString();
    }
}
