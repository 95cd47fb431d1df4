package com.dradanor.orunningplus.bean

import android.content.Context
import constants.AppKeys
import java.io.File

/** Saves the diagnostic and export texts the user sends or keeps, in the app's log folder. */
object DeviceIdUtil {
    private fun save(text: String, name: String): File {
        val dir = AppKeys.logDirectory
        dir.mkdirs()
        return File(dir, name).apply { writeText(text) }
    }

    /** The diagnostic JSON attached to feedback mails. */
    @JvmStatic
    fun saveDeviceAuthorityManagement(json: String, context: Context): File = save(json, "DoNotDeleteDiagnosticLogs.json")

    /** The JSON of all the user's data. */
    @JvmStatic
    fun saveDeviceAuthorityManagementText(text: String, context: Context): File = save(text, "AllDataExport.json")
}
