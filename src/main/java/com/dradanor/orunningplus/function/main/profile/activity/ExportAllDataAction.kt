/*
 * Runs as a Realm write-block function: Gson turns the bean into pretty-printed JSON, DeviceIdUtil
 * saves that text with the application context, and the export-end event goes out on the default
 * EventBus.
 */
package com.dradanor.orunningplus.function.main.profile.activity

import org.greenrobot.eventbus.EventBus
import com.google.gson.GsonBuilder
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.bean.AllDataBean
import com.dradanor.orunningplus.bean.DeviceIdUtil
import app.dispatch.DeviceStringFormatter
import com.dradanor.orunningplus.utils.Logger
import io.realm.kotlin.MutableRealm

/**
 * Serialises the whole data bean to JSON and saves it as text. The MutableRealm argument is never used.
 */
class ExportAllDataAction(private val  bean:  AllDataBean  ) :Function1<MutableRealm,Unit> {

    override fun invoke(realm: MutableRealm) {
        Logger.debug("objobjobj=$bean")


        val bo =GsonBuilder().setPrettyPrinting().create()

        val str=bo.toJson(bean)

        val sb = StringBuffer()
        try {
            sb.append(str)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The save and the update_app_date_export_end event are skipped when the buffer is empty,
        // so anything waiting for that event gets nothing.
        if (sb.isNotEmpty()) {
            val finalStr: String = sb.toString()
            DeviceIdUtil.saveDeviceAuthorityManagementText(
                finalStr,
                AppContext.getContext()
            )
            DeviceStringFormatter.postEvent("update_app_date_export_end", EventBus.getDefault())
        }
    }
}
