/*
 * Saves a bitmap as a PNG in the cache's "share" folder and hands it to other apps as a
 * FileProvider content URI in a send chooser.
 */
package com.dradanor.orunningplus.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import constants.AppKeys
import java.io.File
import java.io.FileOutputStream

object ShareUtils {
    /** Saves the picture as a PNG in the cache and offers it through the system share sheet. */
    @JvmStatic
    fun shareImage(activity: Activity, bitmap: Bitmap) {
        val dir = File(activity.cacheDir, "share").apply { mkdirs() }
        // The millisecond timestamp gives each share its own file.
        val file = File(dir, "share_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = FileProvider.getUriForFile(activity, AppKeys.fileProviderAuthority, file)
        // FLAG_GRANT_READ_URI_PERMISSION lets the app picked in the chooser read the content URI.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
