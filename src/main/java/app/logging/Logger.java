package app.logging;

/** Another name of {@link com.dradanor.orunningplus.utils.Logger}, inheriting its static members. */
public final class Logger extends com.dradanor.orunningplus.utils.Logger {
    private Logger() {
    }
}
