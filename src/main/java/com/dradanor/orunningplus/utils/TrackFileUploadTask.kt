/*
 * Reads a track file, logs its bytes in hex and, only when the current device type is "100", sends
 * it through SportDataSyncManager. Before sending, it prepends the 53-byte header built by
 * sportHead. For any other device type the function reads and logs the file but sends nothing.
 */
package com.dradanor.orunningplus.utils

import codec.HexUtils
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.manager.DfuProgressCallbacks
import com.dradanor.orunningplus.manager.DeviceManager
import files.FileUtils
import bandsdk.SportDataSyncManager
import java.io.ByteArrayInputStream
import java.io.File

suspend fun uploadTrackFile(file:File) {
    val absolutePath = file.absolutePath
    // Makes sure the BLE manager instance exists before pushing
    BleDeviceManager.instance
    Logger.d("轨迹文件推送开始"+System.currentTimeMillis()+" --")
    val byteArray = FileUtils.readBytes(absolutePath)
    Logger.d("byteArray=${HexUtils.toHexString(byteArray)}")
    val data = DeviceManager.instance.getCurrentDevice().getDeviceType()
    if (data == "100") {
        val newPackageHead = SportDataSyncManager.sportHead(byteArray, 4)
        // The buffer is 53 bytes larger than the file: the header fills the first 53 bytes and the
        // file follows, so a 1000-byte file is sent as 1053 bytes.
        val newByte = ByteArray(byteArray.size + 53)
        System.arraycopy(newPackageHead, 0, newByte, 0, 53)
        System.arraycopy(byteArray, 0, newByte, 53, byteArray.size)
        Logger.d("包大小：${newByte.size}")
        val byteArrayString = HexUtils.toHexString(byteArray)
        val headBytesString = HexUtils.toHexString(newPackageHead)
        val newByteString = HexUtils.toHexString(newByte)
        Logger.d("输出轨迹文件推送开始data=$data data$byteArrayString \nheadBytes=$headBytesString \nbyteArray=$newByteString")
        val byteArrayInputStream = ByteArrayInputStream(newByte)
        SportDataSyncManager.getInstance().sendStream(byteArrayInputStream)
        // Assigned after sendStream has been called, so progress is reported only once this line
        // runs.
        SportDataSyncManager.getInstance().progressCallback = DfuProgressCallbacks(3)
    }
}
