package com.dradanor.orunningplus.function.firmware

import com.dradanor.db.model.DeviceInfoModel
import io.realm.kotlin.MutableRealm
import java.io.File

/** Keeps the downloaded firmware file on the watch's record, so an interrupted update can resume. */
class FirmwareRecordTransaction(private val model: DeviceInfoModel, private val file: File) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        (realm.findLatest(model) ?: model).dfuFilePath = file.path
    }
}
