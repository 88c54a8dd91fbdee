/*
 * Turns a list of arguments into one string and writes it to Android logcat at the debug, info,
 * warn or error level. Text longer than 4000 characters is written as several entries in a row.
 * Every level method builds its text with joinArgs and then uses the same chunking loop.
 * warnWithCause also chooses between a short summary and a full stack trace through
 * isDebugEnabled. That check tests the fixed logTag, not the tag passed by the caller. The class
 * has no instance state and all of its methods are static.
 */
package app.http2;

import android.util.Log;

/**
 * 日志输出到 android studio 的 logcat，超过 4000 字符的内容分段输出
 */
public final class Http2Logger {
    /**
     * Read only by isDebugEnabled; the tag arguments of the logging methods never change or use
     * it.
     */
    private static String logTag = "HTTP2Stack";

    /**
     * Returns null for a null or empty message array, and every caller treats that as nothing to
     * log. All separators are appended once, before the messages, and nothing goes between the
     * messages, so joinArgs({"a","b"}, "|") gives "|ab". A null element is appended as the text
     * "null".
     */
    private static String joinArgs(Object[] messages, String... separators) {
        if (null == messages || messages.length == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if (null != separators) {
            int separatorCount = separators.length;
            for (int i = 0; i < separatorCount; i++) {
                builder.append(separators[i]);
            }
        }

        int argCount = messages.length;
        for (int i = 0; i < argCount; i++) {
            builder.append(messages[i]);
        }

        return builder.toString();
    }

    public static void debug(String tag, Object... messages) {
        String message = joinArgs(messages, "|");
        if (null == message) {
            return;
        }

        if (message.length() <= 4000) {
            Log.d(tag, message);
        } else {
            // This branch is entered only when the length is over 4000, so the do-while always
            // logs at least one chunk. For 9000 characters it logs 4000 and 4000 in the loop, then
            // the remaining 1000 after it. For exactly 8000 the loop logs 4000 and exits with 4000
            // left, and the check below logs that remainder.
            do {
                Log.d(tag, message.substring(0, 4000));
                message = message.substring(4000);
            } while (message.length() > 4000);

            if (message.length() > 0) {
                Log.d(tag, message);
            }
        }
    }

    public static void error(String tag, Object... messages) {
        String message = joinArgs(messages, "|");
        if (null == message) {
            return;
        }

        if (message.length() <= 4000) {
            Log.e(tag, message);
        } else {
            do {
                Log.e(tag, message.substring(0, 4000));
                message = message.substring(4000);
            } while (message.length() > 4000);

            if (message.length() > 0) {
                Log.e(tag, message);
            }
        }
    }

    public static void info(String tag, Object... messages) {
        String message = joinArgs(messages, "|");
        if (null == message) {
            return;
        }

        if (message.length() <= 4000) {
            Log.i(tag, message);
        } else {
            do {
                Log.i(tag, message.substring(0, 4000));
                message = message.substring(4000);
            } while (message.length() > 4000);

            if (message.length() > 0) {
                Log.i(tag, message);
            }
        }
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(logTag, Log.DEBUG);
    }

    /**
     * When debug logging is off for logTag, the throwable is reduced to its message and its direct
     * cause's message and sent through warn as the first argument, with no stack trace. When debug
     * logging is on, the throwable itself goes to Log.w so the stack trace appears.
     */
    public static void warnWithCause(String tag, Throwable tr, Object... messages) {
        if (!isDebugEnabled()) {
            StringBuffer buffer = new StringBuffer();
            if (null != tr) {
                buffer.append("message:").append(tr.getMessage());
                if (null != tr.getCause()) {
                    buffer.append(",cause by:").append(tr.getCause().getMessage());
                }
            }

            // The array is one slot larger so the throwable summary sits at index 0 ahead of the
            // caller's messages. With a null tr the summary is the empty string, so the entry is
            // "|" followed by the messages.
            Object[] args = new Object[null == messages ? 1 : messages.length + 1];
            args[0] = buffer.toString();
            if (null != messages) {
                System.arraycopy(messages, 0, args, 1, messages.length);
            }
            warn(tag, args);
        } else {
            String message = joinArgs(messages, "|");
            if (null == message) {
                // Without any message text, the throwable is still logged with an empty message,
                // but only if it is non-null.
                if (null != tr) {
                    Log.w(tag, "", tr);
                }
                return;
            }

            if (message.length() <= 4000) {
                Log.w(tag, message, tr);
            } else {
                do {
                    Log.w(tag, message.substring(0, 4000));
                    message = message.substring(4000);
                } while (message.length() > 4000);

                if (message.length() > 0) {
                    Log.w(tag, message);
                }

                // The trace is logged once after all chunks, not attached to each chunk, so it is
                // not repeated.
                Log.w(tag, "", tr);
            }
        }
    }

    public static void warn(String tag, Object... messages) {
        String message = joinArgs(messages, "|");
        if (null == message) {
            return;
        }

        if (message.length() <= 4000) {
            Log.w(tag, message);
        } else {
            do {
                Log.w(tag, message.substring(0, 4000));
                message = message.substring(4000);
            } while (message.length() > 4000);

            if (message.length() > 0) {
                Log.w(tag, message);
            }
        }
    }
}
