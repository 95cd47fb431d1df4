package com.dradanor.orunningplus.function.todayQuote

/** What a picker of the quote settings chooses. */
enum class PickerType { LANG, TIME }

typealias OptionsSelectCallback = PickerType
