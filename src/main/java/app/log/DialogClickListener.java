/*
 * Bottom-button handler for the share reminder dialog. Cancel only dismisses it; ok shares the app
 * through ResourceUtils, passing the activity as both arguments, and then dismisses.
 */
package app.log;

import com.dradanor.orunningplus.function.plan.IntroductoryRunningPlanActivity;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.view.CommonDialog;

public final class DialogClickListener implements CommonDialog.OnClickBottomListener {
    public final CommonDialog dialog;
    public final IntroductoryRunningPlanActivity activity;

    public DialogClickListener(CommonDialog dialog, IntroductoryRunningPlanActivity activity) {

        this.dialog = dialog;
        this.activity = activity;
    }
    @Override
    public void onCancelClick() {
            this.dialog.dismiss();
    }

    @Override
    public void onOkClick() {
            IntroductoryRunningPlanActivity activity = this.activity;
            ResourceUtils.shareApp(activity, activity);
            this.dialog.dismiss();
    }
}
