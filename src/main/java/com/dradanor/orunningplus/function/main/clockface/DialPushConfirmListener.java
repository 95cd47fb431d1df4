/*
 * Confirms pushing a dial from a MassiveDialFragment list row whose item is a DialBean.DataBean or
 * a LocalDialModel. OK dismisses the fragment's dialog and stores the clamped row index and the
 * downloading state on the fragment. It then shows and animates the row's download button and
 * overlay and passes the item's file path to pushDial. Cancel only dismisses the dialog, and both
 * buttons throw an uninitialized-property exception if the fragment's dialog is not set.
 */
package com.dradanor.orunningplus.function.main.clockface;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradanor.db.model.LocalDialModel;
import com.dradanor.orunningplus.ViewIds;
import com.dradanor.orunningplus.bean.DialBean;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.view.ArrowDownloadButton;
import com.dradanor.orunningplus.view.CommonDialog;

import com.valbelia.command.CommonHelpers;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;

import java.util.List;

public final class DialPushConfirmListener implements CommonDialog.OnClickBottomListener {
    public final MassiveDialFragment fragment;
    public final int position;
    public final BaseQuickAdapter adapter;
    public final View itemView;

    public DialPushConfirmListener(int i, View view, BaseQuickAdapter baseQuickAdapter, MassiveDialFragment massiveDialFragment) {
        this.fragment = massiveDialFragment;
        this.position = i;
        this.adapter = baseQuickAdapter;
        this.itemView = view;
    }

    @Override // com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener
    public final void onCancelClick() {
        CommonDialog dialog = this.fragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
    }

    @Override // com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener
    public final void onOkClick() {
        MassiveDialFragment fragment = this.fragment;
        CommonDialog dialog = fragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
            int i = this.position;
            // A position of -1, or one at or past the data size, falls back to 0. For example,
            // position 4 with 3 items selects index 0, while position 2 stays 2.
            int i2 = (i == -1 || this.adapter.getData().size() <= i) ? 0 : i;
            fragment.selectedIndex = i2;
            fragment.dialDownloading = true;
            fragment.downloadButton = (ArrowDownloadButton) this.itemView.findViewById(ViewIds.adb_start);
            fragment.alphaView = this.itemView.findViewById(ViewIds.alpha_view);
            View view = fragment.downloadButton;
            if (view != null) {
                view.setVisibility(0);
            }
            View view2 = fragment.alphaView;
            if (view2 != null) {
                view2.setVisibility(0);
            }
            ArrowDownloadButton button = fragment.downloadButton;
            if (button != null) {
                button.startAnimating();
            }
            List data = this.adapter.getData();
            Intrinsics.checkNotNullExpressionValue(data, "adapter.data");
            String str = null;
            // With empty data the fallback index 0 is still out of range, so this check sends that
            // case to showDownloadError.
            if (!data.isEmpty() && this.adapter.getData().size() > fragment.selectedIndex) {
                Object obj = this.adapter.getData().get(fragment.selectedIndex);
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                CommonHelpers.logMessage("推送表盘  ", obj);
                boolean z = obj instanceof DialBean.DataBean;
                // If the item is of neither type, the path stays null and null is passed to
                // pushDial.
                if (z) {
                    str = ((DialBean.DataBean) obj).getFilePath();
                }
                if (obj instanceof LocalDialModel) {
                    str = ((LocalDialModel) obj).getFilePath();
                }
                fragment.pushDial(str);
                return;
            }
            // This is reached only when the data is empty or the index is out of range, and by
            // then the download button is already showing.
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            Logger.debug("推送表盘");
            fragment.showDownloadError();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dialog");
        throw null;
    }
}
