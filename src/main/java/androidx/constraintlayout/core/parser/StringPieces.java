/*
 * Static helpers that join their arguments left to right, as Java string concatenation would;
 * builder returns the StringBuilder so more can be appended.
 */
package androidx.constraintlayout.core.parser;

/** String building helpers: the pieces appended in order. */
public final class StringPieces {
    private StringPieces() {
    }

    public static String concat(int value, String suffix) {
        return value + suffix;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder builder(String a, Object b, String c, Object d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
