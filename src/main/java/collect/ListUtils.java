/*
 * Builds lists from varargs: listOf gives a fixed-size view over the argument array, singletonList
 * an immutable one-element list, and the other three each give a new resizable ArrayList copy.
 */
package collect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Lists built from their elements. */
public final class ListUtils {
    private ListUtils() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) { return Arrays.asList(items); }

    public static <T> List<T> singletonList(T item) { return Collections.singletonList(item); }

    @SafeVarargs
    public static <T> List<T> toList(T... items) { return new ArrayList<>(Arrays.asList(items)); }

    @SafeVarargs
    public static <T> ArrayList<T> toArrayList(T... items) { return new ArrayList<>(Arrays.asList(items)); }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... items) { return new ArrayList<>(Arrays.asList(items)); }
}
