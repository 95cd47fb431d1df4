package com.dradanor.orunningplus.function.todayQuote

import com.dradanor.db.model.TodayQuoteTextModel
import io.realm.kotlin.MutableRealm
import writer.RealmModelWriter

/** Stores a new quote after the stored ones. */
class TodayQuoteInsertAction(private val model: TodayQuoteTextModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        RealmModelWriter.write(realm, model)
    }
}
