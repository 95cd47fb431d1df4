package androidx.constraintlayout.core.parser;

/** String building helpers: the pieces appended in order. */
public final class a_2 {
    private a_2() {
    }

    public static String e(int value, String suffix) {
        return value + suffix;
    }

    public static String k(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder p(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder r(String a, String b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder s(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
