package helpers;

/** Another name of {@link com.dradanor.orunningplus.utils.Logger}, inheriting its static members. */
public final class UtilsKt extends com.dradanor.orunningplus.utils.Logger {
    private UtilsKt() {
    }
}
