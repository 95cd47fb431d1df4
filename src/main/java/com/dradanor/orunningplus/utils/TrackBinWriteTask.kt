/*
 * Writes a track to a binary file as a bounds block, a two-byte point count and one block per
 * point. It then pushes track info and optional track points over BLE, pausing one second after
 * each. Finally it uploads the file on the main dispatcher.
 */
package com.dradanor.orunningplus.utils

import com.google.android.gms.maps.model.LatLng
import com.dradanor.orunningplus.manager.BleDeviceManager
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun writeTrackBin(
    localPath: String,
    trackLatLng:List<LatLng>,
    fileName2: String,
    distance: Int,
    trackPoint: io.realm.p0_2<*>?,
    trackPointName: io.realm.p0_2<*>?,
    file: File,
) {
    try {
        var fos = FileOutputStream(localPath)
        var dos = DataOutputStream(fos)
        try {
        // The bounds use the points with the lowest and highest longitude. An empty list makes
        // minBy throw NoSuchElementException, which the IOException catch does not handle.
        var leastLatLng = trackLatLng.minBy { it.longitude }
        var mostLatLng = trackLatLng.maxBy { it.longitude }
        val pointCount = trackLatLng.size
        // Low byte first: 300 points give 44 then 1, and counts above 65535 keep only their low 16
        // bits.
        val pointBytes = ByteArray(2).apply {
            this[0] = pointCount.toByte()
            this[1] = (pointCount shr 8).toByte()
        }
        dos.write(ResourceUtils.getBoundsBytes(leastLatLng.latitude,leastLatLng.longitude,mostLatLng.latitude,mostLatLng.longitude))
        dos.write(pointBytes)
        for (cp in trackLatLng) {
            dos.write(ResourceUtils.getPointBytes(cp.latitude,cp.longitude))
        }
        } finally {
        // Runs even when a write fails, so both streams are closed before the IOException reaches
        // the outer catch.
        dos.close()
        fos.close()
        }

        println("BIN文件生成成功！")
        BleDeviceManager.instance.pushTrackInfo(distance, fileName2)
        Thread.sleep(1000)
        trackPoint?.let {
            // Runs only when trackPoint is non-null and then requires trackPointName to be
            // non-null.
            BleDeviceManager.instance.pushTrackPoints(fileName2, trackPoint, trackPointName!!)
            Thread.sleep(1000)
        }
        withContext(Dispatchers.Main) {
            uploadTrackFile(file)
        }

    } catch (e: IOException) {
        e.printStackTrace()
    }
}
