package com.dradanor.orunningplus.function.todayQuote

import com.dradanor.db.model.TodayQuoteTextModel
import io.realm.kotlin.MutableRealm

/** Deletes the quotes given. */
class TodayQuoteRemoveAction(private val models: List<TodayQuoteTextModel>) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        models.forEach { model -> realm.findLatest(model)?.let { realm.delete(it) } }
    }
}
