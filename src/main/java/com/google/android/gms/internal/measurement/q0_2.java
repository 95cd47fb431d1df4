package com.google.android.gms.internal.measurement;

import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.utils.SpUtils;

import res.StringIds;

/**
 * Sport distances, speeds and paces as text in the chosen unit (CURR_UNIT 0 kilometres, else
 * miles). Distances come in kilometres, speeds in km/h, paces in seconds per kilometre.
 */
public final class q0_2 {
    private static final float MILES_PER_KM = 0.6213712f;

    private q0_2() {
    }

    public static boolean B() {
        return SpUtils.getInt("CURR_UNIT", 0) == 0;
    }

    /** The distance unit: km or mi. */
    public static String r() {
        return ResourceUtils.getString(B() ? StringIds.kmdistanceunit : StringIds.imdistanceunit);
    }

    /** The speed unit: the distance unit per hour. */
    public static String w() {
        return r() + "/h";
    }

    public static String q(float km) {
        return ColorUtils.formatNumber(B() ? km : km * MILES_PER_KM, "0.00");
    }

    public static String u(float kmPerHour) {
        return ColorUtils.formatNumber(B() ? kmPerHour : kmPerHour * MILES_PER_KM, "0.00");
    }

    /** Average pace over the distance, e.g. 5 km in 1500 s gives 5'00". */
    public static String t(float km, int seconds) {
        return km <= 0f ? H(0f) : H(seconds / km);
    }

    /** Average speed over the distance, e.g. 10 km in 3600 s gives 10.00. */
    public static String v(int seconds, float km) {
        return seconds <= 0 ? u(0f) : u(km / (seconds / 3600f));
    }

    public static String H(int secondsPerKm) {
        return H((float) secondsPerKm);
    }

    /** The pace as minutes and seconds per unit, e.g. 330 s/km gives 5'30". */
    public static String H(float secondsPerKm) {
        float seconds = B() ? secondsPerKm : secondsPerKm / MILES_PER_KM;
        if (Float.isNaN(seconds) || Float.isInfinite(seconds) || seconds < 0f) seconds = 0f;
        int total = Math.round(seconds);
        return String.format(java.util.Locale.US, "%d'%02d\"", total / 60, total % 60);
    }
}
