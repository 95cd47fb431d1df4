/*
 * Logging front for the app. Every log method leads into logWithPriority, which checks
 * LogConfig.enabled and LogConfig.LOG_LEVEL, turns the message into text through text() and writes
 * one logcat entry. The other log names pick a priority and either TAG or the caller's tag; the
 * varargs forms join their parts with join() first. The class also holds float rounding, file-name
 * helpers for downloads, and static accessors that hand out the shared ThemeUtils, PrefsStore,
 * device managers, command builder and downloader. It keeps no mutable state of its own.
 */
package com.dradanor.orunningplus.utils;

import android.util.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import common.PrefsStore;

/**
 * The app's log: writes to logcat under {@link LogConfig#TAG} (or the tag given) while
 * {@link LogConfig#enabled} is on, plus the small number formatting helpers the screens share and
 * accessors to the app settings and the theme.
 */
public class Logger {
    /**
     * TAG and tag are the same LogConfig value under two names.
     */
    public static final String TAG = LogConfig.TAG;
    public static final String tag = LogConfig.TAG;
    public static final String LINE_SEPARATOR = LogConfig.LINE_SEPARATOR;

    /**
     * Every member is static; the protected constructor leaves subclasses as the only way to
     * create an instance outside this package.
     */
    protected Logger() {
    }

    /**
     * null becomes LogConfig.NULL_OBJECT_MESSAGE and a Throwable becomes its full stack trace.
     * Anything else goes through String.valueOf, so an array prints as its type and hash.
     */
    private static String text(Object msg) {
        if (msg == null) return LogConfig.NULL_OBJECT_MESSAGE;
        if (msg instanceof Throwable) return Log.getStackTraceString((Throwable) msg);
        return String.valueOf(msg);
    }

    /** Writes msg at the given priority when logging is on and the priority reaches LOG_LEVEL. */
    public static void logWithPriority(int priority, String tag, Object msg) {
        // Both conditions must hold, e.g. with LOG_LEVEL at Log.INFO (4), debug calls (3) write
        // nothing.
        if (LogConfig.enabled && priority >= LogConfig.LOG_LEVEL) {
            // A null tag falls back to TAG.
            Log.println(priority, tag == null ? TAG : tag, text(msg));
        }
    }

    /**
     * Parts are appended with no separator, and StringBuilder writes null parts as "null", e.g.
     * ("a=", 1, null) gives "a=1null".
     */
    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) sb.append(p);
        return sb.toString();
    }

    public static void log(Object msg) { logWithPriority(Log.DEBUG, TAG, msg); }
    /**
     * Java overload resolution picks this over log(Object, Object) whenever the second argument's
     * static type is String. So log("x=", "y") logs "x=" under the tag "y"; cast the second
     * argument to Object to join the two instead.
     */
    public static void log(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    /**
     * d and debug mirror log: with one argument they use TAG, and a String second argument becomes
     * the tag.
     */
    public static void d(Object msg) { logWithPriority(Log.DEBUG, TAG, msg); }
    public static void d(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    public static void debug(Object msg) { logWithPriority(Log.DEBUG, TAG, msg); }
    public static void debug(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    public static void debugInf(Object msg) { logWithPriority(Log.DEBUG, TAG, msg); }
    public static void printSimpleDebugLog(Object msg) { logWithPriority(Log.DEBUG, TAG, msg); }
    /**
     * This and the names down to printTagged all write at DEBUG under the caller's tag.
     */
    public static void logTag(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    public static void logWithTag(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    public static void logTagged(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    public static void dTag(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    public static void dWithTag(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    public static void debugWithTag(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    public static void debugTagged(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }
    public static void printTagged(Object msg, String tag) { logWithPriority(Log.DEBUG, tag, msg); }

    /** Writes all parts joined into one line. */
    public static void logValues(Object... parts) { logWithPriority(Log.DEBUG, TAG, join(parts)); }
    /**
     * These aliases pass their array to logValues unchanged.
     */
    public static void logJoined(Object... parts) { logValues(parts); }
    public static void logValue(Object... parts) { logValues(parts); }
    public static void print(Object... parts) { logValues(parts); }
    public static void printValue(Object... parts) { logValues(parts); }
    /**
     * Writes prefix and list joined, e.g. ("ids=", list) gives "ids=" followed by the list's
     * toString().
     */
    public static void logList(Object prefix, Object list) { logValues(prefix, list); }
    /** A prefix and a value that is not a tag, e.g. ("list=", list). */
    public static void log(Object prefix, Object value) { logValues(prefix, value); }
    /**
     * Three fixed parameters send calls with one or two arguments to the forms above; three or
     * more land here.
     */
    public static void log(Object a, Object b, Object c, Object... rest) {
        Object[] parts = new Object[rest.length + 3];
        parts[0] = a;
        parts[1] = b;
        parts[2] = c;
        // Copies rest after a, b and c; an empty rest leaves just the three.
        System.arraycopy(rest, 0, parts, 3, rest.length);
        logValues(parts);
    }
    public static void logMessage(Object msg) { log(msg); }
    public static void logDebug(Object msg) { debug(msg); }
    public static void printLog(Object... parts) { logValues(parts); }
    /**
     * Writes at ERROR under the given tag: the message, a newline, then the stack trace. A null
     * message or throwable prints as NULL_OBJECT_MESSAGE.
     */
    public static void logError(Throwable t, Object msg, String tag) { logWithPriority(Log.ERROR, tag, text(msg) + "\n" + text(t)); }

    /**
     * The INFO, WARN and one-argument ERROR forms all use TAG.
     */
    public static void i(Object msg) { logWithPriority(Log.INFO, TAG, msg); }
    public static void info(Object msg) { logWithPriority(Log.INFO, TAG, msg); }
    public static void logInfo(Object msg) { logWithPriority(Log.INFO, TAG, msg); }
    public static void warn(Object msg) { logWithPriority(Log.WARN, TAG, msg); }

    public static void e(Object msg) { logWithPriority(Log.ERROR, TAG, msg); }
    public static void error(Object msg) { logWithPriority(Log.ERROR, TAG, msg); }
    public static void logError(Object msg) { logWithPriority(Log.ERROR, TAG, msg); }

    /**
     * Same message, newline, stack-trace layout as the tagged logError, but under TAG.
     */
    public static void e(Object msg, Throwable t) { logWithPriority(Log.ERROR, TAG, text(msg) + "\n" + text(t)); }
    /**
     * This and the next three take the same pair in either order and forward to e(msg, t).
     */
    public static void e(Throwable t, Object msg) { e(msg, t); }
    public static void error(Object msg, Throwable t) { e(msg, t); }
    public static void logError(Object msg, Throwable t) { e(msg, t); }
    public static void logError(Throwable t, Object msg) { e(msg, t); }

    /** Rounds value half-up to the pattern's decimals, e.g. ("0.00", 1.005) gives 1.01. */
    public static float round(float value, String pattern) {
        // US symbols keep the decimal separator a dot, which Float.parseFloat needs; with a comma
        // separator the parse would throw.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP rounds ties away from zero, e.g. 2.25 with "0.0" gives 2.3, where
        // DecimalFormat's default HALF_EVEN would give 2.2.
        format.setRoundingMode(RoundingMode.HALF_UP);
        // The formatted text is parsed back, so the pattern must not add grouping or other
        // characters that parseFloat rejects, e.g. "0.00" on 3.14159 gives 3.14.
        return Float.parseFloat(format.format(value));
    }

    /**
     * Narrows to float first, so digits beyond float precision are lost before rounding.
     */
    public static float round(double value, String pattern) { return round((float) value, pattern); }
    public static float formatDecimal(float value, String pattern) { return round(value, pattern); }
    public static float formatDecimal(double value, String pattern) { return round((float) value, pattern); }
    public static float formatFloat(float value, String pattern) { return round(value, pattern); }
    public static float formatFloat(double value, String pattern) { return round((float) value, pattern); }
    public static float formatNumber(float value, String pattern) { return round(value, pattern); }
    public static float formatNumber(double value, String pattern) { return round((float) value, pattern); }

    /** Sets calendar to the instant a * b milliseconds (a time in seconds times 1000) and reads field. */
    public static int getCalendarField(Number a, Number b, java.util.Calendar calendar, int field) {
        // a and b are truncated to long first, e.g. (1700000000, 1000) sets the instant
        // 1,700,000,000,000 ms. The caller's calendar keeps this new time afterwards.
        calendar.setTimeInMillis(a.longValue() * b.longValue());
        return calendar.get(field);
    }

    /** The last path segment of a download URL, without its query. */
    public static String fileNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        // The query is cut first, so a '/' inside it can't end the name.
        if (query >= 0) path = path.substring(0, query);
        // lastIndexOf gives -1 when there is no '/', so the whole path is kept, e.g.
        // "files/v2/map.zip?t=3" gives "map.zip".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A file name with the characters that file systems reject replaced by '_'. */
    public static String sanitizeFileName(String name) {
        // The Java string gives the regex class [\\/:*?"<>|]: backslash, slash, colon, asterisk,
        // question mark, double quote, angle brackets and bar each become '_', e.g. "a:b?.txt"
        // gives "a_b_.txt".
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * Each name from here through appConfig returns the same ThemeUtils.instance.
     */
    public static ThemeUtils getInstance() { return ThemeUtils.instance; }
    public static ThemeUtils E() { return ThemeUtils.instance; }
    public static ThemeUtils instance() { return ThemeUtils.instance; }
    public static ThemeUtils getThemeManager() { return ThemeUtils.instance; }
    public static ThemeUtils themeManager() { return ThemeUtils.instance; }
    public static ThemeUtils getThemeState() { return ThemeUtils.instance; }
    public static ThemeUtils getThemeSettings() { return ThemeUtils.instance; }
    public static ThemeUtils themeSettings() { return ThemeUtils.instance; }
    public static ThemeUtils getSettings() { return ThemeUtils.instance; }
    public static ThemeUtils getThemeConfig() { return ThemeUtils.instance; }
    public static ThemeUtils getThemeUtils() { return ThemeUtils.instance; }
    public static ThemeUtils themeUtils() { return ThemeUtils.instance; }
    public static ThemeUtils getConfig() { return ThemeUtils.instance; }
    public static ThemeUtils loadConfig() { return ThemeUtils.instance; }
    public static ThemeUtils appConfig() { return ThemeUtils.instance; }
    /**
     * The app settings come from SpUtils.store rather than from ThemeUtils.
     */
    public static PrefsStore getPreferences() { return SpUtils.store; }

    // The device layer, under the names its callers reach it by.
    public static com.dradanor.orunningplus.manager.DeviceManager deviceStore() { return com.dradanor.orunningplus.manager.DeviceManager.instance; }
    /**
     * This and the names through getUserManager forward to deviceStore, so all of them reach
     * DeviceManager.instance.
     */
    public static com.dradanor.orunningplus.manager.DeviceManager deviceRepository() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager deviceManager() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager deviceDataManager() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager dataManager() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager getManager() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager getDatabase() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager getDeviceInfoProvider() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager getDeviceInfoManager() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager getDeviceInfoHelper() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager getActiveDevice() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager getAppPreferences() { return deviceStore(); }
    public static com.dradanor.orunningplus.manager.DeviceManager getUserManager() { return deviceStore(); }
    /**
     * AppManager.instance; getThemeHolder below returns the same object.
     */
    public static com.dradanor.orunningplus.manager.AppManager connectionManager() { return com.dradanor.orunningplus.manager.AppManager.instance; }
    /** The heartbeat's switch (BleHeartbeatTimer): automatic reconnecting, AppManager.isEnabled. */
    public static com.dradanor.orunningplus.manager.AppManager getThemeHolder() { return connectionManager(); }
    /**
     * BleDeviceManager.instance under four names; getDeviceManager here returns this manager,
     * while DeviceManager itself is reached through deviceStore.
     */
    public static com.dradanor.orunningplus.manager.BleDeviceManager getBleDeviceManager() { return com.dradanor.orunningplus.manager.BleDeviceManager.instance; }
    public static com.dradanor.orunningplus.manager.BleDeviceManager bleDeviceManager() { return getBleDeviceManager(); }
    public static com.dradanor.orunningplus.manager.BleDeviceManager getBleClient() { return getBleDeviceManager(); }
    public static com.dradanor.orunningplus.manager.BleDeviceManager getDeviceManager() { return getBleDeviceManager(); }
    /**
     * CommandBuilder.instance; the four names after it forward here.
     */
    public static com.dradanor.orunningplus.manager.CommandBuilder commandBuilder() { return com.dradanor.orunningplus.manager.CommandBuilder.instance; }
    public static com.dradanor.orunningplus.manager.CommandBuilder getCommandBuilder() { return commandBuilder(); }
    public static com.dradanor.orunningplus.manager.CommandBuilder commandFactory() { return commandBuilder(); }
    public static com.dradanor.orunningplus.manager.CommandBuilder getInstructionBuilder() { return commandBuilder(); }
    public static com.dradanor.orunningplus.manager.CommandBuilder getCommandHandler() { return commandBuilder(); }

    /**
     * Same as logWithPriority, including the fallback to TAG for a null tag.
     */
    public static void logPriority(int priority, String tag, Object msg) { logWithPriority(priority, tag, msg); }
    /**
     * The profile is read from DeviceManager.instance on each call; userInfo below reads the same.
     */
    public static com.dradanor.db.model.UserInfoModel getUserInfo() { return deviceStore().getUserInfo(); }
    /**
     * Same as round(value, pattern).
     */
    public static float format(float value, String pattern) { return round(value, pattern); }

    // The wearer's stored profile.
    public static com.dradanor.db.model.UserInfoModel userInfo() { return com.dradanor.orunningplus.manager.DeviceManager.instance.getUserInfo(); }
    /**
     * currentUser and d both forward to userInfo.
     */
    public static com.dradanor.db.model.UserInfoModel currentUser() { return userInfo(); }
    public static com.dradanor.db.model.UserInfoModel d() { return userInfo(); }
    /**
     * Same as logValues.
     */
    public static void logWithValue(Object... parts) { logValues(parts); }
    /** The theme settings. */
    public static ThemeUtils getData() { return ThemeUtils.instance; }
    /** The shared file downloader. */
    public static FileDownloader fileDownloader() { return (FileDownloader) FileDownloader.lazyClient$delegate.getValue(); }
    /**
     * The same shared downloader as fileDownloader.
     */
    public static FileDownloader getDownloader() { return fileDownloader(); }
}
