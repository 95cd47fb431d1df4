package constants;

/** Another name of {@link AppKeys}. */
public final class IntentKeys extends AppKeys {
    private IntentKeys() {
    }
}
