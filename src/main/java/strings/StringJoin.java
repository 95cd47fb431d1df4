package strings;

/** Another name of {@link StringUtils}. */
public final class StringJoin extends StringUtils {
    private StringJoin() {
    }
}
