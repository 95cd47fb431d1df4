package androidx.constraintlayout.core.parser;

/** The app's string joins. */
public final class a_2 {
    private a_2() {
    }

    public static String e(int value, String tail) {
        return value + tail;
    }
}
