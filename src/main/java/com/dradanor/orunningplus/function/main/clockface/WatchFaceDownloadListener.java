/*
 * Confirms a watch face download from a MassiveDialFragment list row whose item is a
 * CRPWatchFaceStoreInfo.WatchFaceBean. Cancel dismisses the fragment's dialog. OK dismisses it,
 * marks the fragment as downloading, and shows and animates the row's download button and overlay.
 * It then asks the watch over the CRP BLE connection for the face's details, and a
 * WatchFaceDetailsListener receives the reply. The face id and the device values for the request
 * live on the shared BluetoothManager2 returned by DateUtils. Both buttons throw an
 * uninitialized-property exception if the fragment's dialog is not set.
 */
package com.dradanor.orunningplus.function.main.clockface;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPWatchFaceDetailsRequestInfo;
import com.crrepa.ble.conn.bean.CRPWatchFaceStoreInfo;
import com.crrepa.ble.conn.type.CRPWatchFaceStoreType;
import com.dradanor.orunningplus.ViewIds;
import com.dradanor.orunningplus.manager.BluetoothManager2;
import com.dradanor.orunningplus.manager.WatchFaceDetailsListener;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.view.ArrowDownloadButton;
import com.dradanor.orunningplus.view.CommonDialog;

import com.dradanor.orunningplus.utils.DateUtils;
import holder.ThemeHolder;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;

public final class WatchFaceDownloadListener implements CommonDialog.OnClickBottomListener {
    public final MassiveDialFragment fragment;
    public final View itemView;
    public final BaseQuickAdapter adapter;
    public final int position;

    public WatchFaceDownloadListener(int i, View view, BaseQuickAdapter watchFaceAdapter, MassiveDialFragment fragment) {
        this.fragment = fragment;
        this.itemView = view;
        this.adapter = watchFaceAdapter;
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
        MassiveDialFragment fragment = this.fragment;
        CommonDialog dialog = fragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
            fragment.dialDownloading = true;
            // The views are looked up in this confirmed row and kept on the fragment, replacing
            // any kept from an earlier row.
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
            Object item = this.adapter.getItem(this.position);
            CRPWatchFaceStoreInfo.WatchFaceBean watchFaceBean = item instanceof CRPWatchFaceStoreInfo.WatchFaceBean ? (CRPWatchFaceStoreInfo.WatchFaceBean) item : null;
            // A null item, or an item of another type, leaves the id null and ends in
            // showDownloadError.
            Integer valueOf = watchFaceBean != null ? Integer.valueOf(watchFaceBean.getId()) : null;
            if (valueOf != null) {
                ThemeHolder instanceHolder = BluetoothManager2.instanceHolder;
                BluetoothManager2 bluetoothManager2 = DateUtils.getBluetoothManager();
                int id = watchFaceBean.getId();
                // The id is stored on the shared manager before the query is sent, so code that
                // reads selectedFaceId sees this face while the reply is pending.
                bluetoothManager2.selectedFaceId = id;
                // The request uses the JIELI store type and copies the firmware version, maximum
                // size, API version and feature from the manager, so those must already be set
                // there.
                CRPWatchFaceDetailsRequestInfo detailsRequestInfo = new CRPWatchFaceDetailsRequestInfo(CRPWatchFaceStoreType.JIELI, id);
                detailsRequestInfo.setFirmwareVersion(bluetoothManager2.firmwareVersion);
                detailsRequestInfo.setMaxSize(bluetoothManager2.maxSize);
                detailsRequestInfo.setApiVersion(bluetoothManager2.apiVersion);
                detailsRequestInfo.setFeature(bluetoothManager2.feature);
                String lineSeparator = LogConfig.LINE_SEPARATOR;
                Logger.debug("输出mCRPWatchFaceDetailsRequestInfo" + detailsRequestInfo);
                CRPBleConnection cRPBleConnection = bluetoothManager2.bleConnection;
                // Without a connection no query is sent and no error is shown, even though the
                // button was already made visible above.
                if (cRPBleConnection != null) {
                    cRPBleConnection.queryWatchFaceDetail(detailsRequestInfo, new WatchFaceDetailsListener());
                }
            } else {
                fragment.showDownloadError();
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
    }
}
