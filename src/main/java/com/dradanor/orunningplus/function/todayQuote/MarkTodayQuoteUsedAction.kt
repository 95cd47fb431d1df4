package com.dradanor.orunningplus.function.todayQuote

import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.utils.DateUtils
import io.realm.kotlin.MutableRealm
import java.util.Date
import quotes.TodayQuoteStore

class MarkTodayQuoteUsedAction(
    private val mTodayQuoteTextFirstBean: TodayQuoteTextModel
) : (MutableRealm) -> Unit {

    override operator fun invoke(self: MutableRealm) {
        // The passed model is outside this transaction, so it is resolved first; if it is gone,
        // only the query below runs.
        val findEntity = self.findLatest(mTodayQuoteTextFirstBean)
        findEntity?.apply {
            isUse = true
            sameDayTime = DateUtils.toDayTime(Date())
        }

        // Refreshes the store with the first quote in this quote's language marked used today, or
        // null if there is none.
        TodayQuoteStore.todayQuote = self.query(
            TodayQuoteTextModel::class, "isUse == $0 AND sameDayTime == $1 AND quoteLang == $2",
            *arrayOf(true, DateUtils.toDayTime(Date()), mTodayQuoteTextFirstBean.quoteLang)
        ).find().firstOrNull()?.let { self.copyFromRealm(it) }
    }
}
