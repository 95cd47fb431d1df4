package logging;

/** Another name of {@link com.dradanor.orunningplus.utils.Logger}, inheriting its static members. */
public final class LogHelper extends com.dradanor.orunningplus.utils.Logger {
    private LogHelper() {
    }
}
