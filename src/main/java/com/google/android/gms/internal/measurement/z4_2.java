package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Arrays;

/** New mutable lists, and the count of weather answers received in a row. */
public final class z4_2 {
    public static int b_3;

    private z4_2() {
    }

    @SafeVarargs
    public static <T> ArrayList<T> p(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
