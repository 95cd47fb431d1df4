/*
 * Handles the reply to a firmware version check. It records the check time, then stores whether a
 * new version exists and posts an EventBus event for it. It also stores a per-device forced-update
 * flag. When an update is both available and forced, it writes a FirmwareUpdateTransaction built
 * from the device's existing config row.
 */
package com.dradanor.orunningplus.service

import com.dradanor.db.model.FirmwareUpdateInfoModel
import com.dradanor.orunningplus.bean.FirmVersionBean
import com.dradanor.orunningplus.utils.SpUtils

import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.Logger
import reactive.ValueConsumer

class FirmVersionConsumer(val bleService: BleService) : ValueConsumer {

    override fun accept(t: Any) {
        // The cast comes before the try, so a value of the wrong type throws out of accept.
        // Anything that fails after this point ends in the empty catch, and flags already written
        // stay written.
        val firmVersionBean = t as FirmVersionBean
        try {
            Logger.debug("版本请求返回  $firmVersionBean")
            SpUtils.put(DateHelper.currentTime(), "FIRM_CHECK_TIME")
            // Only the exact string "true" counts. A null data, or a null needUpdate, gives false.
            val flag = firmVersionBean.getData()?.getNeedUpdate()?.equals("true")?:false

            if (flag) {
                EventBus.getDefault().post(EventMessage("FIRMWARE_NEW_VERSION_AVAILABLE", firmVersionBean))

                SpUtils.put(true, "firm_check_new_version")
                // Any non-null forcedUpdate value counts as forced. The query below yields null
                // when no FirmwareUpdateInfoModel row exists yet for this mac.
                if(firmVersionBean.getData()?.forcedUpdate!=null){
                    val deviceInfo = bleService.deviceInfoModel
                    val config = DatabaseHolder.db.query(FirmwareUpdateInfoModel::class, "mac == $0",deviceInfo.mac).find().firstOrNull()
                    DatabaseHolder.db.writeBlocking(FirmwareUpdateTransaction(config,deviceInfo,firmVersionBean))
                }

            } else {
                EventBus.getDefault().post(EventMessage("FIRMWARE_NO_NEW_VERSION"))
                SpUtils.put(false, "firm_check_new_version")
            }
            // The key is suffixed with the device mac, so each device keeps its own flag; a mac
            // "AA" gives "firm_forced_update_flagAA".
            val keyMac = "firm_forced_update_flag" + bleService.deviceInfoModel.mac
            if(firmVersionBean.getData()?.forcedUpdate!=null){
                Logger.debug("需要强制升级")
                SpUtils.put(true, keyMac)
            }else{
                SpUtils.put(false, keyMac)
                Logger.debug("不需要强制升级")
            }
         } catch (e: Exception) { }
    }
}
