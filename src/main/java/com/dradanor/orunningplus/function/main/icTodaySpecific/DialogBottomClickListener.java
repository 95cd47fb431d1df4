/*
 * Handles the two buttons of the share-prompt dialog. Cancel only dismisses it. OK starts the app
 * share flow with the fragment's host activity and context, then dismisses.
 * IcTodaySpecificClickListener kind 2 builds this listener with the dialog it belongs to.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.view.CommonDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogBottomClickListener implements CommonDialog.OnClickBottomListener {

    public final CommonDialog dialog;

    public final IcTodaySpecificFragment fragment;

    public DialogBottomClickListener(CommonDialog commonDialog, IcTodaySpecificFragment icTodaySpecificFragment) {
        this.dialog = commonDialog;
        this.fragment = icTodaySpecificFragment;
    }

    @Override
    public final void onCancelClick() {
        this.dialog.dismiss();
    }

    @Override
    public final void onOkClick() {
        Fragment fragment = this.fragment;
        // Both require calls throw IllegalStateException if the fragment is detached when OK is
        // tapped. In that case the dialog is not dismissed.
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        ResourceUtils.shareApp(activity, context);
        // Dismissal happens only after the share call returns.
        this.dialog.dismiss();
    }
}
