/*
 * A Runnable holding a sport list answer's response, activity, kind and list; when run, only kind
 * 28 acts, running a SportPushListRunnable on the activity and list with 0 at once on the calling
 * thread.
 */
package androidx.room;

import com.dradanor.orunningplus.function.sportPush.SportPushActivity;
import com.dradanor.orunningplus.function.sportPush.SportPushListRunnable;

import java.util.List;

/** UI step run after a sport list answer was stored; kind 28 shows the stored list. */
public final class SportListStep implements Runnable {
    private final Object response;
    private final SportPushActivity activity;
    private final int kind;
    private final List<?> list;

    public SportListStep(Object response, SportPushActivity activity, int kind, List<?> list) {
        this.response = response;
        this.activity = activity;
        this.kind = kind;
        this.list = list;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        if (kind == 28) {
            new SportPushListRunnable(activity, list, 0).run();
        }
    }
}
