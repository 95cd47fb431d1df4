package kotlin.collections;

/** Array steps that Kotlin code compiles to, for the Java callers. */
public final class p_2 {
    private p_2() {
    }

    /** Whether the array holds the value. */
    public static boolean K0(int value, int[] values) {
        return ArraysKt.contains(values, value);
    }

    /** The first element, or null when the array is empty. */
    public static <T> T U0(T[] items) {
        return ArraysKt.firstOrNull(items);
    }
}
