// Stand-in for the inuker/JieLi watch bundle's JLWatchHolder: the simulated JieLi watch's dial store.
package com.inuker.bluetooth.library.jieli.dial;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public class JLWatchHolder {
    public interface OnSetJLWatchDialListener {
        void onStart();
        void onProgress(int progress);
        void onComplete(String watchPath);
        void onFiled(int code, String message);
    }

    /** Dial files on the simulated watch, by watch path; the last one set is the current dial. */
    static final List<String> dials = new ArrayList<>();
    static final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized List<String> getDials() { return new ArrayList<>(dials); }

    public static synchronized String getCurrentDial() { return dials.isEmpty() ? null : dials.get(dials.size() - 1); }

    /** Sends a dial file to the watch: progress in steps sized by the file, then its path on the watch. */
    public static void setJLWatchDial(String path, OnSetJLWatchDialListener listener) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) { listener.onFiled(2, "file not found: " + path); return; }
        listener.onStart();
        String watchPath = "/" + file.getName().toUpperCase();
        steps(file.length(), listener::onProgress, () -> {
            synchronized (JLWatchHolder.class) { dials.remove(watchPath); dials.add(watchPath); }
            listener.onComplete(watchPath);
        });
    }

    /** Reports progress 0..100 in steps of 4 KB of the given size (at least one step), then runs done. */
    public static void steps(long bytes, IntConsumer progress, Runnable done) {
        int n = (int) Math.max(1, Math.min(50, (bytes + 4095) / 4096));
        for (int i = 1; i <= n; i++) { int p = i * 100 / n; handler.postDelayed(() -> progress.accept(p), i * 20L); }
        handler.postDelayed(done, (n + 1) * 20L);
    }
}
