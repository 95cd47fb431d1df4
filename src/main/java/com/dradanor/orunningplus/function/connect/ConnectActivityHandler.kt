/*
 * Handles several ConnectActivity callbacks in one class: a scheduled task, device list taps,
 * pull-to-refresh, denied permissions and the QR scan result. Each path reads or changes the
 * activity's own state, mainly mDevice1, mDevice, isRefresh, scanMacAddress and mDeviceConnection.
 * A scanned MAC address starts mDeviceConnection and schedules a second instance of this class to
 * stop it 30 s later if it is still active. It then either connects to a matching listed device or
 * starts a scan.
 */
package com.dradanor.orunningplus.function.connect

import android.Manifest
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvelio.fundo.dfu.ResourceStrings
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.Task
import com.dradanor.orunningplus.view.CommonDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dradanor.orunningplus.utils.Logger
import permissions.PermissionDeniedCallback
import jc.QrScanResult
import jj.DeviceListRefresh
import res.StringIds
import org.greenrobot.eventbus.EventBus
import com.permissionx.guolindev.request.ExplainScope
import event.EventMessage
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class ConnectActivityHandler(
    val activity: ConnectActivity,
    val kind: Int,
) : ActivityResultCallback<Any>, Task, BaseQuickAdapter.OnItemClickListener, DeviceListRefresh, PermissionDeniedCallback {

    /**
     * Stops mDeviceConnection only if it is still active, so as the 30 000 ms task scheduled in
     * onActivityResult it stops a connection that nothing has stopped before then.
     */
    override fun run() {
        when (kind) {
            1 -> {
                activity.mDeviceConnection.run {
                    if (isActive()) {
                        stop()
                    }
                }
            }

            else -> {
                activity.mDeviceConnection.run {
                    if (isActive()) {
                        stop()
                    }
                }
            }
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        RealmUpdateManager.getInstance().prepareConnect()
        // position is used directly as an index into mDevice1, so that list must stay in the same
        // order as the rows the adapter shows; prepareConnect runs first on every tap.
        activity.connectBleEntry(activity.mDevice1[position])
    }


    override fun onRefresh(smartRefreshLayout: SmartRefreshLayout) {
        // finishRefresh(2000) closes the header after a 2000 ms delay, while both lists are
        // emptied at once so nothing from before remains when refreshPair runs and the adapter is
        // notified.
        smartRefreshLayout.finishRefresh(2000)
        activity.run {
            isRefresh = false
            mDevice1.clear()
            mDevice.clear()
            refreshPair()
            mDeviceAdapter.notifyDataSetChanged()
        }
    }

    override fun onPermissionsDenied(scope: ExplainScope, deniedList: ArrayList<String>) {
        Logger.debug("未申请的权限： $deniedList")
        // Example: deniedList [READ_PHONE_STATE] returns without a dialog, while
        // [READ_PHONE_STATE, ACCESS_FINE_LOCATION] shows it.
        val hasOnlyReadPhone =
            deniedList.size == 1 && deniedList.contains(Manifest.permission.READ_PHONE_STATE)

        // 只在被拒的权限集合不只是 phone 权限时，才提示去设置
        if (hasOnlyReadPhone) {
            return
        }
        val title = ResourceUtils.getString(StringIds.reminder)
        // From Android 12 (API 31, S) the message lists two numbered items, nearby devices then
        // location; below that it lists location only.
        val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            "${ResourceUtils.getString(StringIds.request_ble_permission_description)}\n1." +
                    "${ResourceUtils.getString(StringIds.permission_nearby_devices_title)}\n2." +
                    "${ResourceUtils.getString(StringIds.location_permission_title)}"
        } else {
            "${ResourceUtils.getString(StringIds.request_ble_permission_description)}\n1." +
                    "${ResourceUtils.getString(StringIds.location_permission_title)}"
        }
        // The dialog sits in an ObjectRef so PermissionDialogListener can read and dismiss this
        // same instance when a button is pressed.
        val commonDialog = Ref.ObjectRef<CommonDialog>().apply {
            element = activity.getDialog(activity, title, message)
                .setNegtive(ResourceUtils.getString(StringIds.picture_cancel))
                .setPositive(ResourceUtils.getString(StringIds.picture_go_setting))
        }

        activity.setDiologColor(commonDialog.element)
        commonDialog.element.setOnClickBottomListener(PermissionDialogListener(commonDialog, activity))
        commonDialog.element.show()
    }


    override fun onActivityResult(result: Any) {
        // Any result type other than QrScanResult throws ClassCastException here.
        val scanResult = result as QrScanResult
        if (scanResult.contents != null) {
            Logger.debugTagged(
                "Scanned",
                "MainActivity"
            )
            // Only text of six colon-separated hex pairs, such as 0A:1B:2C:3D:4E:5F, counts as a
            // MAC address; 0A1B2C3D4E5F or dash-separated text leads to the failure event instead.
            val contents = scanResult.contents
            // 扫码结果为 MAC 地址时直接连接
            if (Regex("^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}\$").matches(contents)) {
                activity.scanMacAddress = contents
                activity.isRefresh = true
                val connection = activity.mDeviceConnection
                // The connection and its 30 000 ms stop task start only when none is active, so
                // repeated scans do not schedule extra timeouts.
                if (!connection.isActive()) {
                    val connectingText = ResourceStrings.getString(
                        OSportApplication.Companion,
                        StringIds.device_state_connecting,
                        "getContext().resources.getString(id)"
                    )
                    connection.start(activity.mContext, connectingText)
                    activity.taskScheduler.schedule(30000L, ConnectActivityHandler(activity, 2))
                }
                val macAddress = activity.scanMacAddress
                var connected = false
                // Any exception in the loop, including one from connectBleEntry, is swallowed;
                // connected then stays false and the code falls back to startScan(1).
                try {
                    for (info in activity.mDevice1) {
                        if (info.scanResult.bleDevice.macAddress == macAddress) {
                            activity.isRefresh = false
                            activity.connectBleEntry(info)
                            connected = true
                            break
                        }
                    }
                } catch (e: Exception) {
                }
                if (!connected) {
                    activity.startScan(1)
                }
            } else {
                EventBus.getDefault().post(EventMessage("BLUETOOTH_MESSAGE", "CONNECTION_FAILED"))
            }
        } else {
            // contents is null here: a null intent is logged as a plain cancel, an intent with
            // MISSING_CAMERA_PERMISSION as a camera cancel, and any other intent is not logged.
            val intent = scanResult.intent
            if (intent == null) {
                Logger.debugTagged(
                    "Cancelled scan",
                    "MainActivity"
                )
            } else if (intent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                Logger.debugTagged(
                    "Cancelled scan due to missing camera permission",
                    "MainActivity"
                )
            }
        }
    }
}
