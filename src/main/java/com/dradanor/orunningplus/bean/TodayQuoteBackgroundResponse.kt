package com.dradanor.orunningplus.bean

/** The background picture URLs offered for the quote of the day. */
data class TodayQuoteBackgroundResponse(var data: List<String>? = null)
