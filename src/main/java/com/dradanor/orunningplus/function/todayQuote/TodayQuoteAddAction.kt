package com.dradanor.orunningplus.function.todayQuote

import com.dradanor.db.model.TodayQuoteTextModel
import io.realm.kotlin.MutableRealm
import writer.RealmModelWriter

/** Stores a quote in place of the stored one with the same id. */
class TodayQuoteAddAction(private val model: TodayQuoteTextModel) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.delete(realm.query(TodayQuoteTextModel::class, "id == $0", model.id))
        RealmModelWriter.write(realm, model)
    }
}
