/*
 * Handles the buttons of IntroductoryRunningPlanActivity by mode. Mode 0 closes the screen. Any
 * other mode opens a reminder dialog with the leave-app share tip and cancel and ok buttons,
 * tinted by the activity and wired to DialogClickListener, which shares the app on ok and
 * dismisses on either button.
 */
package app.log;

import android.view.View;

import com.dradanor.orunningplus.function.plan.IntroductoryRunningPlanActivity;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.view.CommonDialog;

import res.StringIds;

public final class IntroClickListener implements View.OnClickListener{
    public final int mode;
    public final IntroductoryRunningPlanActivity activity;

    public IntroClickListener(IntroductoryRunningPlanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View it) {
        IntroductoryRunningPlanActivity activity = this.activity;
            switch (mode){
                case 0:
                    activity.finish();
                    return;
                default:
                    // setNegtive and setPositive return the dialog, so the chain yields the same
                    // dialog for the steps below.
                    CommonDialog dialog = activity.getDialog(activity, ResourceUtils.getString(StringIds.reminder), ResourceUtils.getString(StringIds.leave_app_share_tip)).setNegtive(ResourceUtils.getString(StringIds.picture_cancel)).setPositive(ResourceUtils.getString(StringIds.ok));
                    activity.setDiologColor(dialog);
                    dialog.setBottomClickListener(new DialogClickListener(dialog, activity));
                    dialog.show();
                    return;
            }


    }
}
