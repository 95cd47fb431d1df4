package io.realm;

import android.content.Context;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Realm file helpers of the app's build. */
public final class i0_2 {
    private i0_2() {
    }

    /**
     * Copies the asset assetFile to destination unless destination already exists or no asset is
     * named.
     */
    public static void a(File destination, String assetFile) {
        if (assetFile == null || destination.exists()) {
            return;
        }
        Context context = Realm.getApplicationContext();
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        try (InputStream in = context.getAssets().open(assetFile); OutputStream out = new FileOutputStream(destination)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not resolve the path to the asset file: " + assetFile, e);
        }
    }
}
