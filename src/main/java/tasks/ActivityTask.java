package tasks;

import org.greenrobot.eventbus.EventBus;
import android.view.View;

import com.dradanor.orunningplus.databinding.ActivityInitializeRunningBinding;
import com.dradanor.orunningplus.function.plan.InitializeRunningActivity;

/** UI-thread step of the plan setup screen; kind 11: the wait is over, the loading view gives way to the button and the screen closes. */
public final class ActivityTask implements Runnable {
    private final InitializeRunningActivity activity;
    private final int kind;

    public ActivityTask(InitializeRunningActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 11 || activity.isFinishing()) return;
        ActivityInitializeRunningBinding bind = (ActivityInitializeRunningBinding) activity.getMBind();
        bind.loadingView.setVisibility(View.GONE);
        bind.nextButton.setVisibility(View.VISIBLE);
        // The plan is set up: the sport page shows it from now on.
        com.dradanor.orunningplus.utils.SpUtils.put(Boolean.TRUE, "initialize_plan");
        app.dispatch.DeviceStringFormatter.post("event_initialize", EventBus.getDefault());
        activity.finish();
    }
}
