package reporting;

/** Another name of {@link com.dradanor.orunningplus.utils.Logger}, inheriting its static members. */
public final class AppLogger extends com.dradanor.orunningplus.utils.Logger {
    private AppLogger() {
    }
}
