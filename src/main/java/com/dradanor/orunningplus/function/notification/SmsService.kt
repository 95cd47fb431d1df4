/*
 * Receives incoming SMS broadcasts, joins the message parts into one text and resolves the sender
 * to a contact name. It saves the last sender under first_sender. Once Realm has an application
 * context, it hands the sender holder and full text to SettingsRunnable on a new thread.
 */
package com.dradanor.orunningplus.function.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BaseBundle
import android.telephony.SmsMessage
import com.dradanor.orunningplus.function.main.settings.SettingsRunnable
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import java.util.Objects
import kotlin.jvm.internal.Ref

class SmsService : BroadcastReceiver() {

    override fun onReceive(
        context: Context,
        intent: Intent?
    ) {
        if (intent != null)
            if (intent.action == "android.provider.Telephony.SMS_RECEIVED") {
                //接收由SMS传过来的数据
                val bundle: BaseBundle? = intent.extras

                //判断是否有数据
                val objs = bundle?.get("pdus") as Array<*>?
                val build = StringBuilder()
                // holds the sender for the task started after the loop
                val sender = Ref.ObjectRef<String?>()
                // A broadcast without pdus does nothing.
                if (objs != null) {
                    // Each PDU is one part of the message, and bodies are appended in order, so a
                    // message split into three parts arrives as one string. The sender is
                    // rewritten for every part, so the value left after the loop comes from the
                    // last part.
                    for (obj in objs) {
                        //根据pdus数据创建SMS
                        val sms = SmsMessage.createFromPdu(obj as ByteArray)
                        //得到短信的内容和短信的来源号码
                        val content = sms.messageBody
                        build.append(content)
                        Logger.log("短信接受：$content")
                        sender.element = sms.originatingAddress
                        // Replaces the raw number with the contact name looked up from it.
                        sender.element = ColorUtils.getContactName(context, sender.element)
                        // A null sender becomes the literal text "null" through the template.
                        val lastSender =  "${sender.element}"
                        SpUtils.put(lastSender, "first_sender")
                        if (SpUtils.getBoolean("SMS_REPLY", false)
                            && ColorUtils.getContactName(context, sender.element) == null) {
                            Objects.toString(sender.element)
                            Objects.toString(sender.element)
                        }
                        Logger.log("SmsService  sender"+SpUtils.getBoolean("SMS_REPLY", false)+"  ${sender.element}"+"++"+sms.originatingAddress+"++"+ColorUtils.getContactName(context, sender.element))
                        Logger.log("SmsService  content  $build")

                    }

                    if (io.realm.Realm.getApplicationContext() == null) return
                    // The Ref holder itself is passed, so the runnable sees the sender as last set
                    // by the loop.
                    Thread(SettingsRunnable(8, sender, build)).start()
                }
            }

    }

}
