/*
 * Handles the buttons of InitializeRunningActivity, chosen by mode: mode 0 closes the screen, and
 * any other mode checks and submits the user's selections. On submit it hides the indicator view
 * of every flag that is false and packs the seven flags into one integer through the activity's
 * toggleBit. It then either saves that integer and starts an InitializeThread in mode 1 or shows
 * the cant_null toast. That thread waits two seconds and then runs ActivityTask 11 on the UI
 * thread.
 */
package app.log;

import android.view.View;

import com.dradanor.orunningplus.databinding.ActivityInitializeRunningBinding;
import com.dradanor.orunningplus.function.plan.InitializeRunningActivity;
import com.dradanor.orunningplus.utils.SpUtils;

import res.StringIds;

public final class InitializeClickListener implements View.OnClickListener {
    /**
     * 0 means close; every other value means submit.
     */
    public final int mode;
    public final InitializeRunningActivity activity;

    public InitializeClickListener(InitializeRunningActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        InitializeRunningActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                return;
            default:
                // Each flag is checked on its own; a true flag leaves its view as it was rather
                // than forcing it visible.
                if (!activity.isTimeSet()) {
                    ((ActivityInitializeRunningBinding)activity.getMBind()).timeSetView.setVisibility(View.GONE);
                }

                if (!activity.isSaved()) {
                    ((ActivityInitializeRunningBinding)activity.getMBind()).savedView.setVisibility(View.GONE);
                }

                if (!activity.getHasPlanSet()) {
                    ((ActivityInitializeRunningBinding)activity.getMBind()).planSetView.setVisibility(View.GONE);
                }

                if (!activity.isRemindEnabled()) {
                    ((ActivityInitializeRunningBinding)activity.getMBind()).remindView.setVisibility(View.GONE);
                }

                if (!activity.isWeekSelected()) {
                    ((ActivityInitializeRunningBinding)activity.getMBind()).weekSelectedView.setVisibility(View.GONE);
                }

                if (!activity.isMonthSelected()) {
                    ((ActivityInitializeRunningBinding)activity.getMBind()).monthSelectedView.setVisibility(View.GONE);
                }

                if (!activity.isDaySelected()) {
                    ((ActivityInitializeRunningBinding)activity.getMBind()).daySelectedView.setVisibility(View.GONE);
                }

                // Packs the seven flags into a bit mask, bit 0 first
                int weekValue = activity.toggleBit(6, activity.toggleBit(5, activity.toggleBit(4, activity.toggleBit(3, activity.toggleBit(2, activity.toggleBit(1, activity.toggleBit(0, 0, activity.isSaved()), activity.getHasPlanSet()), activity.isRemindEnabled()), activity.isWeekSelected()), activity.isMonthSelected()), activity.isDaySelected()), activity.isTimeSet());
                // Index passed with each flag: 0 isSaved, 1 getHasPlanSet, 2 isRemindEnabled, 3
                // isWeekSelected, 4 isMonthSelected, 5 isDaySelected, 6 isTimeSet. A positive
                // result is saved and processed; zero or less gets the toast instead.
                if (weekValue > 0) {
                    ((ActivityInitializeRunningBinding)activity.getMBind()).loadingView.setVisibility(View.VISIBLE);
                    ((ActivityInitializeRunningBinding)activity.getMBind()).nextButton.setVisibility(View.GONE);
                    // With the next button hidden above, the user has no way to submit again while
                    // the thread waits.
                    SpUtils.put(weekValue, "select_weeks_date");
                    (new InitializeThread(activity, 1)).start();
                } else {
                    String message = activity.getString(StringIds.cant_null);
                    activity.showToast(message);
                }
                return;
        }
    }
}
