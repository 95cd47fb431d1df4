package com.bumptech.glide;

import com.dradanor.orunningplus.utils.DateUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date parts and formats, map marker art, and the HarmonyOS check. */
public final class c {
    private c() {
    }

    public static String g(String pattern, Date date) {
        return DateUtils.formatDate(pattern, date);
    }

    /** The date read with the pattern, or null when the text does not match it. */
    public static Date K(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date cut down to what the pattern keeps, e.g. "yyyy-MM-dd HH" drops minutes and seconds. */
    public static Date K(Date date, String pattern) {
        return K(g(pattern, date), pattern);
    }

    public static int C(Date date) {
        return DateUtils.getYear(date);
    }

    public static int w(Date date) {
        return DateUtils.getMonth(date);
    }

    public static int p(Date date) {
        return DateUtils.getDay(date);
    }

    public static int t(Date date) {
        return DateUtils.getHour(date);
    }

    public static int v(Date date) {
        return DateUtils.getMinute(date);
    }

    /** Day of the week with Sunday as 1 and Saturday as 7. */
    public static int A(Date date) {
        return DateUtils.getDayOfWeek(date);
    }

    /** Day of the week with Monday as 1 and Sunday as 7. */
    public static int B(Date date) {
        int day = DateUtils.getDayOfWeek(date);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static BitmapDescriptor m(int resId) {
        return BitmapDescriptorFactory.fromResource(resId);
    }

    /** Whether the phone runs HarmonyOS. */
    public static boolean D() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    /** The HarmonyOS version, "" when the phone reports none. */
    public static String s() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, "hw_sc.build.platform.version", "");
        } catch (Throwable e) {
            return "";
        }
    }
}
