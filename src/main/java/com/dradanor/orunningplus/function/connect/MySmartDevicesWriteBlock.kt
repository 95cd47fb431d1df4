/*
 * Does the same load as MySmartDevicesLoader, with three differences: the DeviceInfoModel passed
 * to getDevice is the first one with isBind true, the coroutine launched on the main dispatcher is
 * syncDevicesBlock, and a showing loading dialog is dismissed afterwards.
 */
package com.dradanor.orunningplus.function.connect

import androidx.lifecycle.lifecycleScope
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DeviceInfoManageModel
import com.dradanor.db.model.DeviceInfoModel
import io.realm.kotlin.MutableRealm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MySmartDevicesWriteBlock(private val activity: MySmartDevicesActivity) :
    Function1<MutableRealm, Unit> {
    override fun invoke(realm: MutableRealm) {
        activity.mDevice = realm.query(DeviceInfoManageModel::class, "TRUEPREDICATE").find().toMutableList()
        val deviceInfoModel = realm.query(DeviceInfoModel::class, "isBind == \$0", true).find().firstOrNull()
        activity.mDevice = activity.getDevice(activity.mDevice, deviceInfoModel)
        CommonHelpers.logMessage("输出mDevice==￥", activity.mDevice)
        activity.lifecycleScope.launch(
            Dispatchers.Main, block = syncDevicesBlock(activity)
        )

        //dialog取消
        val showing = activity.loadingDialog?.isShowing
        // showing is null when loadingDialog is null, so nothing happens; the pending
        // dismissRunnable is removed only when a showing dialog is dismissed here.
        if (showing == true) {
            activity.loadingDialog?.dismiss()
            activity.mHandler.removeCallbacks(activity.dismissRunnable)
        }
    }

}
