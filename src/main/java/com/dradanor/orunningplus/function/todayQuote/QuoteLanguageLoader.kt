package com.dradanor.orunningplus.function.todayQuote

/** Fills the settings screen's language list with the languages the quote server offers. */
class QuoteLanguageLoader(private val activity: TodayQuoteSettingActivity) : (List<String>) -> Unit {
    override fun invoke(languages: List<String>) {
        activity.langList.clear()
        activity.langList.addAll(languages)
    }
}
