// Stand-in for Google Fit's DataType: the kinds of fitness data the app reads and writes.
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm");
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta");
    public static final DataType AGGREGATE_DISTANCE_DELTA = new DataType("com.google.distance.delta");
    /**
     * These are distinct objects without equals here, so they are unequal to the same-named TYPE_
     * constants, unlike in Google Fit.
     */
    public static final DataType AGGREGATE_CALORIES_EXPENDED = new DataType("com.google.calories.expended");

    private final String name;

    private DataType(String name) { this.name = name; }

    public String getName() { return name; }
}
