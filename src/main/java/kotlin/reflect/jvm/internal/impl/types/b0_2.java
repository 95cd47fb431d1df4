package kotlin.reflect.jvm.internal.impl.types;

/** A Kotlin type as the reflection layer describes it; rendered by its text. */
public class b0_2 {
    private final String text;

    public b0_2(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
