package com.dradanor.orunningplus.bean

/** The quote-of-the-day batch the server sends, with its languages and storage limits. */
data class TodayQuoteBackgroundJsonBean(
    var quotelang: String? = null,
    var quotelang_list: List<QuoteLang>? = null,
    var no_author: Boolean = false,
    var quotes_unused_minimum: Int = 0,
    var quotes_this: Int = 0,
    var quotes_stored_maximum: Int = 0,
    var quotes: List<Quotes>? = null
) {
    data class QuoteLang(var lang_code: String? = null, var lang_text: String? = null)
}
