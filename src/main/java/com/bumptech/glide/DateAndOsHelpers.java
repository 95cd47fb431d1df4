package com.bumptech.glide;

import com.dradanor.orunningplus.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates read with a pattern or cut down to it, the day of the week from Monday, and the HarmonyOS check. */
public final class DateAndOsHelpers {
    private DateAndOsHelpers() {
    }

    /** The date read with the pattern, or null when the text does not match it. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date cut down to what the pattern keeps, e.g. "yyyy-MM-dd HH" drops minutes and seconds. */
    public static Date truncateDate(Date date, String pattern) {
        return parseDate(DateUtils.formatDate(pattern, date), pattern);
    }

    /** Day of the week with Monday as 1 and Sunday as 7. */
    public static int dayOfWeekFromMonday(Date date) {
        int day = DateUtils.getDayOfWeek(date);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /** Whether the phone runs HarmonyOS. */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    /** The HarmonyOS version, "" when the phone reports none. */
    public static String harmonyOsVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, "hw_sc.build.platform.version", "");
        } catch (Throwable e) {
            return "";
        }
    }
}
