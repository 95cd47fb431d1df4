package notifications

/** The event that carries a phone notification to forward to the watch. */
object NotificationEvents {
    const val CHECK_NOTIFICATION = "CHECK_NOTIFICATION"
}
