package logging;

/** Another name of {@link com.dradanor.orunningplus.utils.Logger}, inheriting its static members. */
public final class AppLog extends com.dradanor.orunningplus.utils.Logger {
    private AppLog() {
    }
}
