package com.dradanor.orunningplus.function.todayQuote

import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.utils.Logger
import com.obvelio.fundo.dfu.findFirst
import database.DatabaseHolder
import io.reactivex.rxjava3.functions.Consumer
import quotes.TodayQuoteStore

/**
 * A failed quote request: the quote of the day falls back to the first unused stored quote in the
 * current language, which is marked used and handed to the callback.
 */
class QuoteRequestErrorConsumer(
    private val kind: Int,
    private val callback: (TodayQuoteTextModel) -> Unit
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.log("request today quote failed $kind $e")
        val model = DatabaseHolder.db.findFirst(
            TodayQuoteTextModel::class, "isUse == $0 AND quoteLang == $1", false, TodayQuoteStore.quoteLang
        ) ?: return
        DatabaseHolder.db.writeBlocking(MarkTodayQuoteUsedAction(model))
        TodayQuoteStore.todayQuote?.let { callback(it) }
    }
}
