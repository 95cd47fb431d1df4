package kotlin.text;

/** String steps that Kotlin code compiles to, for the Java callers. */
public final class s_2 {
    private s_2() {
    }

    /** The first character; throws NoSuchElementException for an empty text. */
    public static char l2(CharSequence text) {
        return StringsKt.first(text);
    }

    /** The text without its first n characters. */
    public static String o2(int n, String text) {
        return StringsKt.drop(text, n);
    }
}
