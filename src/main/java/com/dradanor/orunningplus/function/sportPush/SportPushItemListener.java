/*
 * Reacts to the sport-push list on the activity. A tap on an item moves the adapter's highlighted
 * selection and enables and selects the push button. It also stores the tapped item's download URL
 * in sportPushTag and its numeric code in unsetValue. run works as a check that, only while the
 * activity's isPushing flag is set, posts a SportPushUiTask with mode 0 to the UI thread. Both
 * methods read and write the activity's fields directly.
 */
package com.dradanor.orunningplus.function.sportPush;

import android.view.View;

import androidx.health.connect.client.records.SharedHelpers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.dradanor.db.model.SportPushModel;
import com.dradanor.orunningplus.databinding.ActivitySportPushBinding;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.Task;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public  final class SportPushItemListener implements OnItemClickListener, Task {
    private final SportPushActivity activity;

    public SportPushItemListener(SportPushActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes the adapter's data list, and data.get throws if it is out of range.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int i = SportPushActivity.DEFAULT_MODE;
        SportPushActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        String lineSeparator = LogConfig.LINE_SEPARATOR;
        SharedHelpers.log("点击下标：", position);
        ZdSportPushAdapter zdSportPushAdapter = activity.zdSportPushAdapter;

        if (zdSportPushAdapter != null) {
            // Move the selection and redraw both the old and the new item
            int mPosition = zdSportPushAdapter.selectedPosition;
            zdSportPushAdapter.selectedPosition = position;
            zdSportPushAdapter.notifyItemChanged(mPosition);
            zdSportPushAdapter.notifyItemChanged(position);
        }

        ((ActivitySportPushBinding) activity.getMBind()).btnPush.setEnabled(true);
        ((ActivitySportPushBinding) activity.getMBind()).btnPush.setSelected(true);
        BaseQuickAdapter zdSportPushAdapter2 = activity.zdSportPushAdapter;

        List data;
        SportPushModel sportorPushModel;
        String downloadUrl;
        // Falls back to null when the adapter, its data or the tapped item is null, and
        // sportPushTag then holds null.
        if (zdSportPushAdapter2 != null && (data = zdSportPushAdapter2.getData()) != null && (sportorPushModel = (SportPushModel) data.get(position)) != null) {
            downloadUrl = sportorPushModel.getDownloadUrl();
        } else {
            downloadUrl = null;
        }

        activity.sportPushTag = downloadUrl;
        SharedHelpers.log("下载地址：", downloadUrl);
        BaseQuickAdapter zdSportPushAdapter3 = activity.zdSportPushAdapter;
        List data2;
        SportPushModel sportorPushModel2;
        String b2;

        // 9999 is kept when the adapter, data, item or code is null.
        int unsetValue = 9999;
        if (zdSportPushAdapter3 != null && (data2 = zdSportPushAdapter3.getData()) != null && (sportorPushModel2 = (SportPushModel) data2.get(position)) != null && (b2 = sportorPushModel2.getCode()) != null) {
            // A code of "12" stores 12, while a non-numeric code makes parseInt throw
            // NumberFormatException and leaves unsetValue unchanged.
            unsetValue = Integer.parseInt(b2);
        }

        activity.unsetValue = unsetValue;
    }

    /**
     * Does nothing once isPushing is false, and runOnUiThread moves the UI work to the main thread
     * even when run is called from elsewhere.
     */
    @Override
    public final void run() {
        int i = SportPushActivity.DEFAULT_MODE;
        SportPushActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.isPushing) {
            activity.runOnUiThread(new SportPushUiTask(activity, 0));
        }
    }
}
