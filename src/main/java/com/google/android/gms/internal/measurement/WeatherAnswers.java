package com.google.android.gms.internal.measurement;

/** The count of weather answers received in a row. */
public final class WeatherAnswers {
    public static int count;

    private WeatherAnswers() {
    }
}
