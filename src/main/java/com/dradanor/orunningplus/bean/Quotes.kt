package com.dradanor.orunningplus.bean

/** A quote of the day and its author. */
data class Quotes(var quote: String? = null, var author: String? = null)
