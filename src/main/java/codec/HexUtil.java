package codec;

/** Another name of {@link HexUtils}. */
public final class HexUtil extends HexUtils {
    private HexUtil() {
    }
}
