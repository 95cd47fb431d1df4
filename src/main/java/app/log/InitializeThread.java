/*
 * Background worker for InitializeRunningActivity that waits two seconds and then acts by mode.
 * MODE_FINISH posts event_initialize on the default EventBus, records initialize_plan as true and
 * finishes the activity. Any other mode posts ActivityTask 11 to the activity's UI thread.
 */
package app.log;

import org.greenrobot.eventbus.EventBus;
import app.dispatch.DeviceStringFormatter;

import com.dradanor.orunningplus.function.plan.InitializeRunningActivity;
import com.dradanor.orunningplus.utils.SpUtils;

import tasks.ActivityTask;

public final class InitializeThread extends Thread {
    public static final int MODE_FINISH = 0;
    public final int mode;
    public final InitializeRunningActivity activity;

    public InitializeThread(InitializeRunningActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        try {
            switch (mode){
                case MODE_FINISH:
                    Thread.sleep(2000L);
                    DeviceStringFormatter.post("event_initialize", EventBus.getDefault());
                    SpUtils.put(Boolean.TRUE, "initialize_plan");
                    this.activity.finish();
                    return;

                default:
                    Thread.sleep(2000L);
                    this.activity.runOnUiThread(new ActivityTask(this.activity, 11));
                    return;
            }
        } catch (Throwable throwable) {
            // The RuntimeException return type lets this be written as a throw, so the compiler
            // sees the block end. rethrow never returns; it throws the original throwable,
            // including InterruptedException from sleep, without wrapping it.
            throw rethrow(throwable);
        }

    }

    // Rethrows any throwable unchanged, as run() cannot declare checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
