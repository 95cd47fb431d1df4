/*
 * Handles messages for a highlight guide and dispatches on message.what. Depending on the code, it
 * logs a unit-change event, passes the payload to DeviceStringFormatter, looks up views by id, or
 * runs a callback. The guide is held weakly. Each message first re-reads the guide's highlight
 * view and anchor view, so both are null once the guide has been collected.
 */
package app.guide;

import app.dispatch.DeviceStringFormatter;
import app.events.HandlerCallback;
import app.events.HandlerEvent;
import com.dradanor.orunningplus.utils.Logger;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dradanor.orunningplus.function.main.settings.SettingsFragment;
import com.dradanor.orunningplus.function.main.settings.UnitChangeEvent;
import com.dradanor.orunningplus.function.trajectory.TrajectoryPlanningActivity;
import com.dradanor.orunningplus.utils.LogConfig;

import java.lang.ref.WeakReference;

import zhy.com.highlight.view.HightLightView;

public final class HighlightHandler extends Handler {
    public HightLightView hightLightView;
    /**
     * Weak, so a queued message does not keep the guide alive.
     */
    public final WeakReference<HighlightGuide> activityRef;

    public HighlightHandler(HighlightGuide activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        View view;
        WeakReference<HighlightGuide> weakReference = this.activityRef;
        HighlightGuide activity = weakReference.get();
        // Overwritten on every message, so it reflects the guide as it is at handling time rather
        // than at construction.
        this.hightLightView = activity == null ? null : activity.getHighlightView();
        HighlightGuide activity2 = weakReference.get();
        if (activity2 == null) {
            view = null;
        } else {
            view = activity2.anchorView;
        }
        switch (message.what) {
            case 64:
                // Here obj must be a UnitChangeEvent, or the cast throws ClassCastException.
                int source = ((UnitChangeEvent) (HandlerEvent) message.obj).source;
                // Both branches log the same text and return; they differ only in which
                // DEFAULT_INDEX is read.
                if (source != 0) {
                    int i = TrajectoryPlanningActivity.DEFAULT_INDEX;
                    String lineSeparator = LogConfig.LINE_SEPARATOR;
                    Logger.log("输出EVENT_CHANGE_UNIT_FORMATEVENT_CHANGE_UNIT_FORMAT");
                    return;
                }
                int i2 = SettingsFragment.DEFAULT_INDEX;
                String lineSeparator2 = LogConfig.LINE_SEPARATOR;
                Logger.log("输出EVENT_CHANGE_UNIT_FORMATEVENT_CHANGE_UNIT_FORMAT");
                return;
            case 65:
                DeviceStringFormatter.format(message.obj);
                return;
            case 66:
                DeviceStringFormatter.format(message.obj);
                return;
            case 67:
                // arg1 is looked up in the anchor view and arg2 in the highlight view, each
                // skipped when that view is null; the payload is formatted either way.
                if (view != null) {
                    view.findViewById(message.arg1);
                }
                HightLightView hightLightView = this.hightLightView;
                if (hightLightView != null) {
                    hightLightView.findViewById(message.arg2);
                }
                DeviceStringFormatter.format(message.obj);
                return;
            case 68:
                ((HandlerCallback) message.obj).invoke();
                return;
            default:
                // Unknown codes are ignored without logging.
                return;
        }
    }
}
