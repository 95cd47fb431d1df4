package com.dradanor.orunningplus.function.firmware

import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.manager.AppManager
import io.realm.kotlin.MutableRealm
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.Date

/** Starts the update with a firmware file; the home screens stay quiet until it ends. */
open class StartUpdateCoroutine(private val filePath: String, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppManager.instance.setShieldHomeData(true)
        FirmwareFileTask(File(filePath), null).invoke(scope)
    }
}

/** Resumes an interrupted update with the file kept from it. */
class UndoneUpdateCoroutine(filePath: String, completion: Any?) : StartUpdateCoroutine(filePath, completion)

/** After a successful update, syncs the watch's data of today. */
class DataSyncCoroutine(completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppManager.instance.syncData(Date())
    }
}

/** Stores the device info when it is not stored yet. */
class DeviceInfoTransaction(private val model: DeviceInfoModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        if (realm.findLatest(model) == null) realm.copyToRealm(model)
    }
}
