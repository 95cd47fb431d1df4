package sport

/** Event type carrying the sport type picked for the sport statistics pages. */
const val SportType = "SportType"
