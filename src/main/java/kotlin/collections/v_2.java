package kotlin.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/** Collection steps that Kotlin code compiles to, for the Java callers. */
public final class v_2 {
    private v_2() {
    }

    /** The first element; throws NoSuchElementException when empty. */
    public static <T> T m1(Iterable<? extends T> items) {
        return CollectionsKt.first(items);
    }

    /** The first element, or null when empty. */
    public static <T> T o1(List<? extends T> items) {
        return CollectionsKt.firstOrNull(items);
    }

    /** The last element; throws NoSuchElementException when empty. */
    public static <T> T u1(List<? extends T> items) {
        return CollectionsKt.last(items);
    }

    /** The last element, or null when empty. */
    public static <T> T v1(List<? extends T> items) {
        return CollectionsKt.lastOrNull(items);
    }

    public static <T> List<T> I1(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static int[] O1(Collection<Integer> items) {
        return CollectionsKt.toIntArray(items);
    }

    public static <T> List<T> P1(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> ArrayList<T> Q1(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }

    public static <T> Set<T> S1(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }
}
