package valuelog;

/** Another name of {@link com.dradanor.orunningplus.utils.Logger}, inheriting its static members. */
public final class ValueLogger extends com.dradanor.orunningplus.utils.Logger {
    private ValueLogger() {
    }
}
