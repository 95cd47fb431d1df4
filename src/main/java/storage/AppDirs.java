package storage;

import constants.AppKeys;

/** Another name of {@link AppKeys}. */
public final class AppDirs extends AppKeys {
    private AppDirs() {
    }
}
