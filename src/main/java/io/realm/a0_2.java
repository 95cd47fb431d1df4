package io.realm;

import java.io.Closeable;

/**
 * The default Realm as the app's build wraps it: s() opens it, c() checks that it is still open,
 * d() deletes every object (inside a transaction begun on e) and close() releases it.
 */
public final class a0_2 implements Closeable {
    public final Realm e;

    private a0_2(Realm realm) {
        e = realm;
    }

    public static a0_2 s() {
        return new a0_2(Realm.getDefaultInstance());
    }

    public void c() {
        if (e.isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void d() {
        c();
        e.deleteAll();
    }

    @Override
    public void close() {
        e.close();
    }
}
