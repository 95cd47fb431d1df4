/*
 * One click listener class serves many views on the today screen, and the kind given at
 * construction selects the action. Kind 0 opens the weekly report, 1 shows the permission dialog,
 * and 2 shows a share confirmation dialog. Kinds 3 to 7 open the details screen with different
 * data-type codes and post the selected date as a sticky event. Kind 8 opens the blood-oxygen
 * screen with the date in milliseconds. Any other kind opens the manager screen only while the
 * current device is connected, and otherwise shows a toast.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.function.details.DetailsActivity;
import com.dradanor.orunningplus.function.weeklyNewspaper.WeeklyNewspaperActivity;
import com.dradanor.orunningplus.manager.DeviceManager;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.view.CommonDialog;
import com.dradanor.osportplus.function.bloodoxygen.BloodOxygenActivity;

import holder.ThemeHolder;

import event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import com.dradanor.orunningplus.utils.DateUtils;

import kotlin.jvm.internal.Intrinsics;

import com.dradanor.orunningplus.utils.Logger;

import res.StringIds;

public final class IcTodaySpecificClickListener implements View.OnClickListener {

    public final IcTodaySpecificFragment fragment;

    /**
     * Values 0 to 8 have their own branches, and every other value takes the default branch.
     */
    public final int kind;

    public IcTodaySpecificClickListener(IcTodaySpecificFragment icTodaySpecificFragment, int kind) {
        this.kind = kind;
        this.fragment = icTodaySpecificFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                // Each branch fails fast with a null-check exception if the fragment field is
                // null.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.startActivity(new Intent(fragment.getActivity(), WeeklyNewspaperActivity.class));
                return;
            }
            case 1: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.todayPermissionDialog();
                return;
            }
            case 2: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context requireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                // Each chained setter's result is kept as the dialog that gets colored, wired and
                // shown. The dialog uses the reminder title, the leave-app-share message and
                // cancel/ok labels.
                CommonDialog negtive = fragment.getDialog(requireContext, ResourceUtils.getString(StringIds.reminder),
                        ResourceUtils.getString(StringIds.leave_app_share_tip)).setNegtive(ResourceUtils.getString(StringIds.picture_cancel))
                        .setPositive(ResourceUtils.getString(StringIds.ok));
                // Colors are applied before show so the dialog first appears styled.
                fragment.setDiologColor(negtive);
                // The listener keeps the dialog so it can dismiss it after either button.
                negtive.setOnClickBottomListener_2(new DialogBottomClickListener(negtive, fragment));
                negtive.show();
                return;
            }
            case 3: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent(fragment.getActivity(), DetailsActivity.class);
                // Data-type codes by kind are 3 to 0, 4 to 6, 5 to 7, 6 to 1 and 7 to 2.
                intent.putExtra("TodayDataType", 0);
                fragment.startTo(intent);
                // The sticky post comes after the start call. EventBus keeps the last sticky event
                // of this type, so the details screen can still receive it once it registers.
                EventBus.getDefault().postSticky(new EventMessage("TodayDate", fragment.selectedDate));
                return;
            }
            case 4: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent(fragment.getActivity(), DetailsActivity.class);
                intent.putExtra("TodayDataType", 6);
                fragment.startTo(intent);
                EventBus.getDefault().postSticky(new EventMessage("TodayDate", fragment.selectedDate));
                return;
            }
            case 5: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent(fragment.getActivity(), DetailsActivity.class);
                intent.putExtra("TodayDataType", 7);
                fragment.startTo(intent);
                EventBus.getDefault().postSticky(new EventMessage("TodayDate", fragment.selectedDate));
                return;
            }
            case 6: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent(fragment.getActivity(), DetailsActivity.class);
                intent.putExtra("TodayDataType", 1);
                fragment.startTo(intent);
                EventBus.getDefault().postSticky(new EventMessage("TodayDate", fragment.selectedDate));
                return;
            }
            case 7: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent(fragment.getActivity(), DetailsActivity.class);
                intent.putExtra("TodayDataType", 2);
                fragment.startTo(intent);
                EventBus.getDefault().postSticky(new EventMessage("TodayDate", fragment.selectedDate));
                return;
            }
            case 8: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent(fragment.getActivity(), BloodOxygenActivity.class);
                // This screen gets the date as an epoch-millisecond extra instead of through an
                // event.
                intent.putExtra("TodayDate", fragment.selectedDate.getTime());
                fragment.startTo(intent);
                return;
            }
            default: {
                DateUtils companion = IcTodaySpecificFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ThemeHolder themeHolder = DeviceManager.themeHolder;
                // Connection state is read at click time from the connection manager's current
                // device.
                if (Logger.connectionManager().getCurrentDevice().isConnected()) {
                    fragment.startTo(ManagerSpecificActivity.class);
                    return;
                }
                // The toast text comes from application resources, not from the fragment's
                // context.
                String string = AppContext.getContext().getResources().getString(StringIds.device_state_not_conn);
                Intrinsics.checkNotNullExpressionValue(string, "getContext().resources.getString(id)");
                fragment.showToast(string);
                return;
            }
        }
    }
}
