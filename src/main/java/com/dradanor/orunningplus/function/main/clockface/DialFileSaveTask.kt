package com.dradanor.orunningplus.function.main.clockface

import com.dradanor.db.model.LocalDialModel
import com.dradanor.orunningplus.utils.Logger
import database.DatabaseHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Run once a watch face of the face market is downloaded: the file is kept among the phone's watch
 * faces (LocalDialModel, once per path), which the market page lists for pushing, and it is pushed
 * to the watch (ClockFaceFileTask).
 */
class DialFileSaveTask(private val file: File, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            DatabaseHolder.db.writeBlocking {
                if (query(LocalDialModel::class, "filePath == $0", file.path).find().isEmpty()) {
                    copyToRealm(LocalDialModel().apply { filePath = file.path })
                }
            }
        }
        Logger.log("表盘已保存 ${file.path}")
        ClockFaceFileTask(file, null).invoke(scope)
    }
}
