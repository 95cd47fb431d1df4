package com.google.android.gms.internal.measurement;

import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.utils.SpUtils;

import res.StringIds;

/**
 * Sport distances, speeds and paces as text in the chosen unit (CURR_UNIT 0 kilometres, else
 * miles). Distances come in kilometres, speeds in km/h, paces in seconds per kilometre.
 */
public final class SportUnits {
    private static final float MILES_PER_KM = 0.6213712f;

    private SportUnits() {
    }

    public static boolean isMetric() {
        return SpUtils.getInt("CURR_UNIT", 0) == 0;
    }

    /** The distance unit: km or mi. */
    public static String distanceUnit() {
        return ResourceUtils.getString(isMetric() ? StringIds.kmdistanceunit : StringIds.imdistanceunit);
    }

    /** The speed unit: the distance unit per hour. */
    public static String speedUnit() {
        return distanceUnit() + "/h";
    }

    public static String distance(float km) {
        return ColorUtils.formatNumber(isMetric() ? km : km * MILES_PER_KM, "0.00");
    }

    public static String speed(float kmPerHour) {
        return ColorUtils.formatNumber(isMetric() ? kmPerHour : kmPerHour * MILES_PER_KM, "0.00");
    }

    /** Average pace over the distance, e.g. 5 km in 1500 s gives 5'00". */
    public static String averagePace(float km, int seconds) {
        return km <= 0f ? pace(0f) : pace(seconds / km);
    }

    /** Average speed over the distance, e.g. 10 km in 3600 s gives 10.00. */
    public static String averageSpeed(int seconds, float km) {
        return seconds <= 0 ? speed(0f) : speed(km / (seconds / 3600f));
    }

    public static String pace(int secondsPerKm) {
        return pace((float) secondsPerKm);
    }

    /** The pace as minutes and seconds per unit, e.g. 330 s/km gives 5'30". */
    public static String pace(float secondsPerKm) {
        float seconds = isMetric() ? secondsPerKm : secondsPerKm / MILES_PER_KM;
        if (Float.isNaN(seconds) || Float.isInfinite(seconds) || seconds < 0f) seconds = 0f;
        int total = Math.round(seconds);
        return String.format(java.util.Locale.US, "%d'%02d\"", total / 60, total % 60);
    }
}
