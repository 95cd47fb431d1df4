package com.dradanor.orunningplus.bean

/** A background picture offered for the quote of the day. */
data class TodayQuoteBackgroundBean(var imageUrl: String = "", var isSelected: Boolean = false) {
    val imagePath: String get() = imageUrl
}
