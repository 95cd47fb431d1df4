package kotlin.text;

import java.util.List;

/** String steps that Kotlin code compiles to, for the Java callers. */
public final class r_2 {
    private r_2() {
    }

    public static boolean t1(CharSequence text, CharSequence part, boolean ignoreCase) {
        return StringsKt.contains(text, part, ignoreCase);
    }

    public static boolean G1(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static List<String> W1(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** Every occurrence of old replaced by replacement. */
    public static String S1(String text, String old, String replacement) {
        return StringsKt.replace(text, old, replacement, false);
    }
}
