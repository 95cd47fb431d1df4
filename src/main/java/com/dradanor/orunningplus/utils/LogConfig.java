/*
 * Holds logging constants and static shortcuts that forward to Logger. e, printlnError and
 * logError go to Logger.e, and the others go to Logger.d or Logger.log. The label-and-value
 * variants are joined by string concatenation.
 */
package com.dradanor.orunningplus.utils;

public abstract class LogConfig {
    // 系统换行符
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    // 日志标签
    public static final String TAG = "Slog";
    public static final boolean printEnabled = true;
    public static final int LOG_LEVEL = 2;
    public static boolean enabled = true;
    // 空对象日志消息
    public static final String NULL_OBJECT_MESSAGE = "Log with a null object;";
    public static boolean fileLogEnabled = true;
    public static final String DEFAULT_TAG = TAG;
    public static final String tag = TAG;

    public static void log(Object msg) { Logger.log(msg); }
    public static void d(Object msg) { Logger.d(msg); }

    /**
     * The message and value are joined with no separator: msg "count=" and value 3 log "count=3",
     * and a null msg becomes "null".
     */
    public static void e(Object msg, Object value) { Logger.e(String.valueOf(msg) + value); }

    public static void printlnError(Object msg) { Logger.e(msg); }

    /**
     * The argument order flips here, so Logger.e gets the message first and the throwable second.
     */
    public static void logError(Throwable t, Object msg) { Logger.e(msg, t); }

    public static void i(Object message) {
        Logger.log(message);
    }

    public static void logMessage(String message) {
        Logger.log(message);
    }

    public static void logNumber(String label, Number value) {
        Logger.log(label + value);
    }

    public static void logValue(String label, Object value) {
        Logger.log(label + value);
    }

    public static void saveAppLog(Object msg) { Logger.log(msg); }
}
