/*
 * Copies device records from the old DeviceInfo table into DeviceInfoModel rows written through
 * the supplied MutableRealm. Old rows are not deleted; each one is flagged with migrated = 1 and
 * saved back to the old store after its new row is written. Null strings become empty strings, and
 * a null sync time or battery becomes 0.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.bean.DeviceInfo
import com.dradanor.orunningplus.utils.logi
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.query

/**
 * realm 表: DeviceInfo 数据迁移
 */
class DeviceInfoMigrator(private val migrator: RealmMigrator) : (io.realm.kotlin.MutableRealm) -> Unit {

    override fun invoke(scope: io.realm.kotlin.MutableRealm) {
        "开始数据库迁移 -> DeviceInfo".logi("RealmDB")

        //查询数据
        val results = DeviceInfo().query(DeviceInfoQuery(migrator))

        results.forEach { devInfo ->
            //写入数据
            val newModel = DeviceInfoModel().apply {
                isBind = devInfo.isBind
                dfuBleAddress = devInfo.dfuBleAddress
                dfuFilePath = devInfo.dfuFilePath
                isDFU = devInfo.isDFU
                braceletType = devInfo.braceletType ?: ""
                isHandDisConnect = devInfo.isHandDisConnect
                setPlatformCode(devInfo.platformCode ?: "")
                syncDate = (devInfo.syncDate?.time ?: 0) / 1000
                version = devInfo.version ?: ""
                deviceType = devInfo.deviceType ?: ""
                bleName = devInfo.bleName ?: ""
                bleAddress = devInfo.bleAddress
                battery = devInfo.battery?.toInt() ?: 0
            }
            writer.RealmModelWriter.write(scope,newModel)

            // A failed save of the flag is only logged, so the loop carries on with the next
            // device and the new row stays written.
            try {
                //标记已经迁移
                devInfo.migrated = 1
                devInfo.save()
            } catch (e: Exception) {
                e.logi()
            }
        }

        if (results.isNotEmpty()) {
            "设备表迁移完成！".logi()
        } else {
            "设备表无需迁移！".logi()
        }
    }
}
