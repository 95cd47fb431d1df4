/*
 * Runs as a Realm write block that copies a quote's content and author out to the caller; the
 * write scope itself is not used.
 */
package com.dradanor.orunningplus.function.todayQuote

import com.dradanor.orunningplus.utils.Logger
import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.utils.Logger as LogTag
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import io.realm.kotlin.MutableRealm as RealmWriteScope

class TodayQuoteSaveAction(private val quoteModel: TodayQuoteTextModel?, private val activity: TodayQuoteActivity, private val author: Ref.ObjectRef<String?>,) : Lambda<Unit>(1), Function1<RealmWriteScope, Unit> {

    override fun invoke(realmInstance: RealmWriteScope) {
        val lineSeparator = LogTag.LINE_SEPARATOR
        Logger.log("getRequestTodayQuote="+quoteModel)
        // A null model clears both values: quoteContent and the shared author Ref each become
        // null.
        activity.quoteContent = quoteModel?.content
        // The author goes into the caller's Ref rather than a return value, so the caller reads it
        // from that Ref.
        author.element = quoteModel?.author
    }
}
