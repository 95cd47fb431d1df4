/*
 * Runs inside a Realm write with a MutableRealm and stores every DeviceInfoManageModel in the
 * activity's mDevice. It passes that list and the first DeviceInfoModel to getDevice and keeps the
 * result, then launches loadDevicesBlock on the main dispatcher and returns that Job.
 */
package com.dradanor.orunningplus.function.connect

import androidx.lifecycle.lifecycleScope
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DeviceInfoManageModel
import com.dradanor.db.model.DeviceInfoModel
import io.realm.kotlin.MutableRealm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MySmartDevicesLoader(private val activity: MySmartDevicesActivity) :
    Function1<MutableRealm, Any> {
    override fun invoke(realm: MutableRealm): Any {
        activity.mDevice = realm.query(DeviceInfoManageModel::class, "TRUEPREDICATE").find().toMutableList()
        // The first DeviceInfoModel of all stored ones is used, bound or not; it is null when the
        // table is empty.
        val deviceInfoModel = realm.query(DeviceInfoModel::class, "TRUEPREDICATE").find().firstOrNull()
        activity.mDevice = activity.getDevice(activity.mDevice, deviceInfoModel)
        CommonHelpers.logMessage("输出mDevice==￥", activity.mDevice)
        return activity.lifecycleScope.launch(
            Dispatchers.Main, block = loadDevicesBlock(activity)
        )
    }
}
