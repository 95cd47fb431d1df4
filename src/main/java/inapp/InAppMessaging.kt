package inapp

import com.dradanor.orunningplus.utils.SpUtils

/** Whether in-app messages are shown; the settings switch stores it under "is_open_in_app_message". */
class InAppMessaging {
    var inAppMessagesEnabled: Boolean = SpUtils.getBoolean("is_open_in_app_message", true)
}
