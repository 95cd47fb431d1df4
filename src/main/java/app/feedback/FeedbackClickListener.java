/*
 * One click handler serves two feedback-screen buttons, chosen by the action code given at
 * construction. Code 0 opens a confirm dialog whose OK button hands off to FeedbackSendListener
 * along with the activity's selected media list. Any other code runs the storage permission check:
 * it requests access when access is missing and otherwise shows the activity's storage permission
 * dialog.
 */
package app.feedback;

import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dradanor.orunningplus.function.help.feedback.FeedBackActivity;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.view.CommonDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import res.StringIds;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int action;
    public final FeedBackActivity activity;

    public FeedbackClickListener(FeedBackActivity feedBackActivity, int i) {
        this.action = i;
        this.activity = feedBackActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        FeedBackActivity feedBackActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = FeedBackActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(feedBackActivity, "this$0");
                ArrayList arrayList = feedBackActivity.selectList;
                // The dialog's listener gets the activity's own selectList object, so the send
                // step sees whatever that list holds when OK is pressed.
                CommonDialog commonDialog = feedBackActivity.getDialog(feedBackActivity, ResourceUtils.getString(StringIds.reminder), ResourceUtils.getString(StringIds.leave_app_general_tip))
                        .setNegtive(ResourceUtils.getString(StringIds.picture_cancel)).setPositive(ResourceUtils.getString(StringIds.ok));
                feedBackActivity.setDiologColor(commonDialog);
                commonDialog.setOnClickBottomListener_2(new FeedbackSendListener(commonDialog, feedBackActivity, arrayList));
                commonDialog.show();
                return;
            default:
                int i3 = FeedBackActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(feedBackActivity, "this$0");
                // From API 33 on, image access is granted per media type, so only
                // READ_MEDIA_IMAGES is checked. Any result other than PERMISSION_GRANTED (0)
                // triggers the request.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(feedBackActivity, "android.permission.READ_MEDIA_IMAGES") != 0) {
                        ResourceUtils.requestPermission(feedBackActivity, feedBackActivity);
                    } else {
                        feedBackActivity.showStoragePermissionDialog();
                    }
                    return;
                }
                // Older versions need both legacy storage permissions. If either is missing the
                // request is made; the dialog shows only when both are granted.
                boolean readGranted = ContextCompat.checkSelfPermission(feedBackActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
                boolean writeGranted = ContextCompat.checkSelfPermission(feedBackActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                if (readGranted && writeGranted) {
                    feedBackActivity.showStoragePermissionDialog();
                } else {
                    ResourceUtils.requestPermission(feedBackActivity, feedBackActivity);
                }
                return;
        }
    }
}
