/*
 * Sends each event of a file download (progress, failure or success) to the screen or suspended
 * coroutine that started it, choosing the handling by the integer type given at construction. Type
 * 0 resumes a Continuation, 1 drives a FirmwareUpdateActivity, 2 a ClockFaceFragment, 3 a
 * MassiveDialFragment, and any other value a SportPushActivity. On success, types 1 to 3 and the
 * else branch read data as a directory path and pass the first file found there to firmware
 * recording or upgrade, a BLE dial command, a file task or a sport push. Every callback casts
 * target without a check, so the caller must pair each type with a matching target.
 */
package com.dradanor.orunningplus.fitCloud

import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.lifecycleScope
import bandsdk.BandParameters
import bandsdk.SportDataSyncManager
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.function.firmware.FirmwareFileTask
import com.dradanor.orunningplus.function.firmware.FirmwareRecordTransaction
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFileTask
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragment
import com.dradanor.orunningplus.function.main.clockface.DialFileSaveTask
import com.dradanor.orunningplus.function.main.clockface.MassiveDialFragment
import com.dradanor.orunningplus.function.sportPush.SportPushActivity
import com.dradanor.orunningplus.function.sportPush.SportPushFileTask
import com.dradanor.orunningplus.function.sportPush.SportPushUiTask
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.manager.DfuProgressCallbacks
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.DownloadCallback
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger
import common.ToastUtils
import coroutine.CoroutineLauncher
import events.EventPoster
import pushfile.PushFileLoader
import res.StringIds
import java.io.ByteArrayInputStream
import java.io.File
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

/**
 * Holds only the three constructor values. The type of target depends on type, and data is a
 * String path for types 0 to 3 but a Ref.ObjectRef holding the path String for any other type.
 */
class FitCloudDownloadCallback(
    val target: Any,
    val data: Serializable,
    val type: Int
) : DownloadCallback {

    /**
     * Reorders the arguments into the primary constructor. Because data is a String here, it suits
     * types 0 to 3 but not the else branch of onSuccess, which casts data to Ref.ObjectRef.
     */
    constructor(type: Int, data: String, target: Any) : this(target, data, type)

    /**
     * Types 0 and else only log. Type 1 stops the activity's check timeout on every report, and
     * types 2 and 3 dispose the fragment's subscription on the first report that finds it set.
     */
    override fun onProgress(progress: Int) {
        when (type) {
            0 -> {
                Logger.log("FitCloud 下载表盘 进度 = $progress")
            }
            1 -> {
                val activity = target as FirmwareUpdateActivity
                activity.cancelCheckTimeout()
                // Progress reaches subscribers as the payload of a FIRMWARE_DOWNLOAD_PROGRESS
                // event and is not applied to the activity directly.
                EventBus.getDefault().post(EventMessage("FIRMWARE_DOWNLOAD_PROGRESS", progress))
            }
            2 -> {
                val fragment = target as ClockFaceFragment
                val subscription = fragment.updateSubscription
                // Setting the field to null after dispose makes this block run once per
                // subscription, so later reports find null and only log.
                if (subscription != null) {
                    subscription.dispose()
                    fragment.updateSubscription = null
                    Logger.log("取消升级监听 ")
                }
                Logger.log("表盘文件下载进度 $progress  ")
            }
            3 -> {
                val fragment = target as MassiveDialFragment
                val subscription = fragment.dialSubscription
                // Works the same way as type 2, using dialSubscription on the massive dial
                // fragment.
                if (subscription != null) {
                    subscription.dispose()
                    fragment.dialSubscription = null
                    Logger.log("取消升级监听 ")
                }
                Logger.log("表盘文件下载进度 $progress  ")
            }
            else -> {
                Logger.log("文件下载进度 $progress  ")
            }
        }
    }

    /**
     * Each branch clears its target's waiting state. Type 0 instead passes e to the suspended
     * caller, and the other types report the failure through a toast, an event or a UI task.
     */
    override fun onFailure(tag: String?, e: Exception) {
        when (type) {
            0 -> {
                // The unchecked cast makes the coroutine suspended on this continuation receive e
                // as a thrown exception.
                Logger.log("FitCloud 下载表盘 失败 ${e}+${tag}")
                (target as Continuation<String>).resumeWithException(e)
            }
            1 -> {
                Logger.log("文件下载错误：${e} ${tag}")
                val activity = target as FirmwareUpdateActivity
                // Stops the check timeout, then closes the dialog only if it is showing. The
                // failure is shown as a network_error toast and posted under the
                // firmware_request_timed_out event name.
                activity.cancelCheckTimeout()
                if (activity.dialog.isShowing) {
                    activity.dialog.dismiss()
                }
                ToastUtils.show(
                    activity,
                    AppContext.getContext().resources.getString(StringIds.network_error)
                )
                EventPoster.post("firmware_request_timed_out", EventBus.getDefault())
            }
            2 -> {
                Logger.logError(e, "文件下载错误 $tag")
                val fragment = target as ClockFaceFragment
                // the dialog may not have been created yet
                val progressDialog = runCatching { fragment.customProgressDialog }.getOrNull()
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                // DIAL_SEND_END with false tells subscribers the dial transfer ended without
                // success. Types 2 and 3 post the same event.
                EventBus.getDefault().post(EventMessage("DIAL_SEND_END", false))
            }
            3 -> {
                Logger.logError(e, "文件下载错误 $tag")
                val fragment = target as MassiveDialFragment
                // the dialog may not have been created yet
                val progressDialog = runCatching { fragment.customProgressDialog }.getOrNull()
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                EventBus.getDefault().post(EventMessage("DIAL_SEND_END", false))
            }
            else -> {
                Logger.logError(e, "文件下载错误 $tag")
                val activity = target as SportPushActivity
                // The UI change goes through runOnUiThread because this callback may be called off
                // the main thread.
                activity.runOnUiThread(SportPushUiTask(activity, 1))
            }
        }
    }

    /**
     * Each branch treats data as the download location and forwards the first file there. If
     * listFiles returns null or an empty array, firstOrNull gives null and forwarding is skipped
     * with no message. Types 1 to 3 still close their dialogs and subscriptions in that case.
     */
    override fun onSuccess() {
        when (type) {
            0 -> {
                // Returns data unchanged as the String result of the suspended call, so the caller
                // gets back the path it passed in.
                Logger.log("FitCloud 下载表盘 成功")
                (target as Continuation<String>).resume(
                    data as String
                )
            }
            1 -> {
                Logger.log("下载成功！！！")
                val downloadFile = data as String
                Logger.log("下载成功  -》文件路径：${downloadFile}")
                // Java gives no order for listFiles results, so the choice of file is fixed only
                // when the directory holds a single entry.
                val listFiles = File(downloadFile).listFiles()
                val file = listFiles?.firstOrNull()
                val activity = target as FirmwareUpdateActivity
                if (file != null) {
                    Logger.log("表盘路径：${file.path}")
                    //腕带升级未完成处理
                    if (activity.isUnfinished) {
                        //保存 dfu 文件路径
                        if (SpUtils.getBoolean("kct_device_dfu_state", false)) {
                            SpUtils.putString(file.path, "kct_device_dfu_file_path")
                        }
                        // For an unfinished upgrade, the file is recorded against the current
                        // device info in a blocking database write before FirmwareFileTask is
                        // launched, so the record is written before the task starts.
                        val model: DeviceInfoModel = Logger.getDeviceInfoManager().getDeviceInfo()
                        DatabaseHolder.db.writeBlocking(
                            FirmwareRecordTransaction(
                                model,
                                file
                            )
                        )
                        // The task runs in the activity's lifecycleScope, so it is cancelled if
                        // the activity is destroyed.
                        CoroutineLauncher.launch(
                            activity.lifecycleScope,
                            null,
                            FirmwareFileTask(
                                file,
                                null
                            ),
                            3
                        )
                    } else {
                        // When no upgrade is pending, the activity starts the upgrade directly
                        // from the file path.
                        activity.startUpgrade(file.path)
                    }
                }
                // The dialog is closed whether or not a file was found.
                if (activity.dialog.isShowing) {
                    activity.dialog.dismiss()
                }
            }
            2 -> {
                val downloadFile = data as String
                Logger.log("表盘下载完成  ${downloadFile}")
                val fragment = target as ClockFaceFragment
                // Disposes the subscription here as well as in onProgress, which covers a download
                // that finishes without any progress report.
                val subscription = fragment.updateSubscription
                if (subscription != null) {
                    subscription.dispose()
                    fragment.updateSubscription = null
                    Logger.log(" com 取消升级监听 ")
                }
                // the dialog may not have been created yet
                val progressDialog = runCatching { fragment.customProgressDialog }.getOrNull()
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                val listFiles = File(downloadFile).listFiles()
                val file = listFiles?.firstOrNull()
                if (file != null) {
                    Logger.log("表盘路径：${file.path}")
                    // For a BleDeviceManager, only a dial command built from pendingIndex and the
                    // file length is sent, and the path is stored in pendingDialName. This branch
                    // sends no file content itself. Other managers get the whole file through
                    // ClockFaceFileTask at once.
                    if (RealmUpdateManager.getInstance().getDeviceManager() is BleDeviceManager) {
                        val messageBytes = BandParameters.getInstance().buildDialCommand(
                            fragment.pendingIndex,
                            file.length().toInt()
                        )
                        // The logged size is the same truncated Int passed to buildDialCommand.
                        // For example, a 40960-byte file goes into the command as 40960.
                        Logger.log("表盘下标：${fragment.pendingIndex}，文件大小：${file.length().toInt()}")
                        Logger.getBleDeviceManager().sendCommand(messageBytes)
                        fragment.pendingDialName = file.path
                    } else {
                        CoroutineLauncher.launch(
                            fragment.lifecycleScope,
                            null,
                            ClockFaceFileTask(
                                file,
                                null
                            ),
                            3
                        )
                    }
                }
            }
            3 -> {
                val downloadFile = data as String
                Logger.log("表盘下载完成  ${downloadFile}")
                // Unlike type 2, this type has no BLE branch, so the file always goes to
                // DialFileSaveTask.
                val fragment = target as MassiveDialFragment
                val subscription = fragment.dialSubscription
                if (subscription != null) {
                    subscription.dispose()
                    fragment.dialSubscription = null
                    Logger.log(" com 取消升级监听 ")
                }
                // the dialog may not have been created yet
                val progressDialog = runCatching { fragment.customProgressDialog }.getOrNull()
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                val listFiles = File(downloadFile).listFiles()
                val file = listFiles?.firstOrNull()
                if (file != null) {
                    Logger.log("表盘路径：${file.path}")
                    CoroutineLauncher.launch(
                        fragment.lifecycleScope,
                        null,
                        DialFileSaveTask(
                            file,
                            null
                        ),
                        3
                    )
                }

            }
            else -> {
                Logger.log("下载完成")
                val activity = target as SportPushActivity
                // FitCloud devices receive the file through SportPushFileTask. For other devices,
                // PushFileLoader reads the file, and the bytes are streamed through
                // SportDataSyncManager only when defaultDeviceType is "100".
                if (activity.deviceType == "DEVICE_FITCLOUD") {
                    // The element of the Ref.ObjectRef must be the path String. A data value that
                    // is a plain String, as the secondary constructor gives, fails this cast.
                    val listFiles = File((data as Ref.ObjectRef<*>).element as String).listFiles()
                    val file = listFiles?.firstOrNull()
                    if (file != null) {
                        CoroutineLauncher.launch(
                            activity.lifecycleScope,
                            null,
                            SportPushFileTask(
                                file,
                                null
                            ),
                            3
                        )
                    }
                } else {
                    val listFiles = File((data as Ref.ObjectRef<*>).element as String).listFiles()
                    val file = listFiles?.firstOrNull()
                    if (file != null) {
                        Logger.log("推送运动bin文件路径：" + file.path)
                        val pushFileStr = PushFileLoader.getPushFile(file.path)
                        // A null result from PushFileLoader ends the branch with no message.
                        if (pushFileStr != null) {
                            val parameters = Logger.getDeviceInfoManager().getDeviceInfo()
                            if (parameters.defaultDeviceType == "100") {
                                // The header is built from the file bytes, and only its first 53
                                // bytes are copied. sportHead must therefore return at least 53
                                // bytes, or arraycopy throws.
                                val sportHead = SportDataSyncManager.sportHead(
                                    pushFileStr,
                                    2
                                )
                                // 53-byte header followed by the file content
                                val buff = ByteArray(pushFileStr.size + 53)
                                System.arraycopy(sportHead, 0, buff, 0, 53)
                                System.arraycopy(
                                    pushFileStr,
                                    0,
                                    buff,
                                    53,
                                    pushFileStr.size
                                )
                                // The buffer is the file size plus 53. For example, a 1000-byte
                                // file gives a 1053-byte buffer, with the content starting at
                                // offset 53.
                                Logger.log("包大小：" + buff.size)
                                val stream = ByteArrayInputStream(buff)
                                SportDataSyncManager.getInstance().sendStream(stream)
                                // DfuProgressCallbacks is attached to the same
                                // SportDataSyncManager instance that received the stream, after
                                // sendStream is called.
                                SportDataSyncManager.getInstance().progressCallback = DfuProgressCallbacks(2)
                            }
                        }
                    }
                }
            }
        }
    }
}
