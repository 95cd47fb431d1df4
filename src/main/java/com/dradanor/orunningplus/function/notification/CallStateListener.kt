/*
 * Turns telephony call state changes into EventBus events. For a ringing call with a number, it
 * resolves a contact name and looks up the phone package's NotificationModel record. It posts a
 * call event only when that record exists and is enabled. When the line goes idle it posts
 * PHONE_STATE_IDLE.
 */
package com.dradanor.orunningplus.function.notification

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.obvelio.fundo.dfu.ResourceStrings
import com.dradanor.db.model.NotificationModel
import com.dradanor.orunningplus.bean.NotificationDate
import com.dradanor.orunningplus.utils.ColorUtils
import constants.AppKeys as NotificationConfig
import database.DatabaseHolder
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger

class CallStateListener(val context: Context) : PhoneStateListener(){
    //来电状态回调信息
    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        // Callbacks without a number are dropped here, except IDLE ones, so an idle event is
        // sent whether or not a number is present.
        if (state != TelephonyManager.CALL_STATE_IDLE && (incomingNumber == null || incomingNumber.isEmpty())) return
        "state = $state"
        if (state == TelephonyManager.CALL_STATE_RINGING && !incomingNumber.isNullOrEmpty()) {
            val sender = ColorUtils.getContactName(context, incomingNumber)
            // Returns before any database access when Realm has no application context, so no
            // event is posted for this ring.
            if (io.realm.Realm.getApplicationContext() == null) return
            val db = DatabaseHolder.db
            val args = arrayOf<Any?>(NotificationConfig.phonePackage)
            // Fetches the first NotificationModel whose pkg matches the phone package, bound to
            // the $0 placeholder; no matching record gives null.
            val dates = ResourceStrings.queryFirst(db, NotificationModel::class, "pkg == $0", *args) as NotificationModel?
            val notificationDate = NotificationDate(
                NotificationConfig.phonePackage, "", sender, incomingNumber
            )
            val  message = EventMessage(NotificationConfig.callEventType, notificationDate)
            // With no stored record for the phone package the call is dropped silently; a stored
            // but disabled record is only logged.
            if (dates != null) {
                if (dates.isEnabled()) {
                    Logger.log("监听到电话号码 sender：$sender notificationDate：$notificationDate")
                    EventBus.getDefault().post(message)
                }else{
                    Logger.log("通知被阻止  ${message}")
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            EventBus.getDefault().post( EventMessage("PHONE_STATE_IDLE") )
        }
    }

    init {
        context.contentResolver
    }
}
