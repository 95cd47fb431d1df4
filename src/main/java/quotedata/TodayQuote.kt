package quotedata

/** One quote as sent to the watch: its day (seconds), author and text. */
class TodayQuote {
    var date: Long = 0
    var author: String? = null
    var content: String? = null
}
