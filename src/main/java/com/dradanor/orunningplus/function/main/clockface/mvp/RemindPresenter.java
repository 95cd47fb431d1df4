/*
 * Loads the stored reminders and shows them on the reminder screen, switching between the list and
 * the empty placeholder. The view field is set from outside and cleared by detachView. When it is
 * null, showRemind only logs. The view is cast straight to RemindFragment, so showRemind works
 * only when the attached view is that fragment.
 */
package com.dradanor.orunningplus.function.main.clockface.mvp;

import android.view.View;

import com.dradanor.orunningplus.databinding.FragmentRemindBinding;
import com.dradanor.orunningplus.function.main.remind.RemindFragment;
import com.dradanor.orunningplus.function.main.today.mvp.RemindView;
import com.dradanor.orunningplus.manager.BPRepository;
import com.dradanor.orunningplus.manager.DeviceManager;
import com.dradanor.orunningplus.utils.LogConfig;

import holder.ThemeHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import com.dradanor.orunningplus.utils.Logger;

import presenter.BasePresenter;

public final class RemindPresenter implements BasePresenter {
    public RemindView view;

    public final void showRemind() {
        // The query result is logged together with the bound watch address before any UI work.
        List queryRemind = BPRepository.queryRemind();
        String str = LogConfig.LINE_SEPARATOR;
        StringBuilder builder = new StringBuilder();
        ThemeHolder themeHolder = DeviceManager.themeHolder;
        builder.append("address ");
        builder.append(androidx.health.connect.client.records.SharedHelpers.boundWatchAddress());
        builder.append("   queryRemind  ");
        builder.append(queryRemind.size());
        Logger.log(builder.toString());
        RemindView remindView = this.view;
        if (remindView != null) {
            // Passing through a set removes duplicate reminders, as judged by the reminder type's
            // equals, and keeps first-seen order. For example, a query returning [a, a, b] shows
            // two rows.
            ArrayList reminders = new ArrayList(CollectionsKt.toSet(queryRemind));
            RemindFragment remindFragment = (RemindFragment) remindView;
            // The fragment stores its own copy, separate from the local list used for the empty
            // check.
            remindFragment.setReminderList(new ArrayList(reminders));
            // An empty result shows the placeholder and hides both the list and the footer.
            // Otherwise the three views swap visibility.
            if (reminders.isEmpty()) {
                ((FragmentRemindBinding) remindFragment.getMBind()).emptyLayout.emptyView.setVisibility(View.VISIBLE);
                ((FragmentRemindBinding) remindFragment.getMBind()).remindList.setVisibility(View.GONE);
                ((FragmentRemindBinding) remindFragment.getMBind()).remindFooter.setVisibility(View.GONE);
            } else {
                ((FragmentRemindBinding) remindFragment.getMBind()).emptyLayout.emptyView.setVisibility(View.GONE);
                ((FragmentRemindBinding) remindFragment.getMBind()).remindList.setVisibility(View.VISIBLE);
                ((FragmentRemindBinding) remindFragment.getMBind()).remindFooter.setVisibility(View.VISIBLE);
            }
            // When the adapter does not exist yet, only the stored list on the fragment is updated
            // and no rows are pushed.
            if (remindFragment.remindAdapter != null) {
                remindFragment.getRemindAdapter().setNewData(remindFragment.getReminderList());
            }
        }
    }

    @Override
    public final void detachView() {
        // After this, later showRemind calls skip all UI work.
        this.view = null;
    }
}
