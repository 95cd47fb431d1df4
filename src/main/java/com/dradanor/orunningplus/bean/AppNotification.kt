package com.dradanor.orunningplus.bean

/** A notice the server asks the app to show, at hour:minute, with its messages. */
data class AppNotification(
    var hour: Int = 0,
    var minute: Int = 0,
    var messages: List<Message> = emptyList()
) {
    data class Message(var text: String = "", var interval: Int = 0)
}
