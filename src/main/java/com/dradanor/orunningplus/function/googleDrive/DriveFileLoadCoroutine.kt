/*
 * Fetches file content through the task's drive helper and hands it to JsonToDataCoroutine, while
 * a missing helper or any thrown exception reports a numeric code to the callback instead.
 */
package com.dradanor.orunningplus.function.googleDrive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import com.dradanor.orunningplus.utils.Logger

internal class DriveFileLoadCoroutine(val syncTask: DriveSyncTask) {

    suspend operator fun invoke(scope: CoroutineScope) {

        val driveHelper = syncTask.driveHelper

        if (driveHelper == null){
            Logger.log("driveHelper 为空")
            syncTask.resultCallback.invoke(5)
        }else{
            try {
                val driveFileList = syncTask.fetchFileContent(driveHelper)
                JsonToDataCoroutine(syncTask, driveFileList)()
            }catch (e: Exception){
                syncTask.resultCallback.invoke(3)
                // Cancels the caller's scope after a failure, which stops the work still running
                // in it.
                scope.cancel()
            }
        }

    }

}
