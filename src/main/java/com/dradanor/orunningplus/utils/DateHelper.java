package com.dradanor.orunningplus.utils;

import java.util.Date;

/** Java-facing name of {@link DateUtils}; Kotlin code uses DateUtils itself. */
public final class DateHelper {
    public static final DateUtils dateUtils = DateUtils.INSTANCE;
    public static final DateUtils Companion = DateUtils.INSTANCE;

    private DateHelper() {
    }

    public static String format(String pattern, Date date) { return DateUtils.format(pattern, date); }

    public static int getMinuteOfDay(Date date) { return DateUtils.getMinuteOfDay(date); }
}
