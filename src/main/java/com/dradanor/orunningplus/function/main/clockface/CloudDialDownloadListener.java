/*
 * Confirms a cloud dial download from a MassiveDialFragment list row. Cancel dismisses the
 * fragment's dialog. OK dismisses it, marks the fragment as downloading, shows and animates the
 * row's download button and overlay, then hands the row item's bin URL to pushDial. Both buttons
 * need the fragment's dialog to be set; otherwise an uninitialized-property exception is thrown.
 */
package com.dradanor.orunningplus.function.main.clockface;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradanor.orunningplus.ViewIds;
import com.dradanor.orunningplus.bean.DialFitCloudBean;
import com.dradanor.orunningplus.view.ArrowDownloadButton;
import com.dradanor.orunningplus.view.CommonDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CloudDialDownloadListener implements CommonDialog.OnClickBottomListener {
    public final MassiveDialFragment fragment;
    public final View itemView;
    public final BaseQuickAdapter adapter;
    public final int position;

    public CloudDialDownloadListener(int i, View view, BaseQuickAdapter dataAdapter, MassiveDialFragment fragment) {
        this.fragment = fragment;
        this.itemView = view;
        this.adapter = dataAdapter;
        this.position = i;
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
        DialFitCloudBean.DataBean dataBean;
        MassiveDialFragment fragment = this.fragment;
        CommonDialog dialog = fragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
            // The button and overlay found in this row are stored on the fragment, replacing any
            // that an earlier confirmation stored.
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
            // An item that is not a DialFitCloudBean.DataBean, including a null item, ends in
            // showDownloadError instead of a push.
            Object item = this.adapter.getItem(this.position);
            boolean z = item instanceof DialFitCloudBean.DataBean;
            if (z) {
                dataBean = (DialFitCloudBean.DataBean) item;
            } else {
                dataBean = null;
            }
            if (dataBean != null) {
                String downloadUrl = dataBean.getBinUrl();
                // This throws if getBinUrl returns null, so a bean without a URL never reaches the
                // rewrite below.
                Intrinsics.checkNotNullExpressionValue(downloadUrl, "downloadUrl");
                // Replace the leading "http" with "https"
                if (!StringsKt.contains(downloadUrl, "https", false)) {
                    downloadUrl = "https" + downloadUrl.subSequence(4, downloadUrl.length());
                }
                fragment.pushDial(downloadUrl);
                return;
            }
            fragment.showDownloadError();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
    }
}
