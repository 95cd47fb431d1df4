/*
 * Receives one item from a stream and handles it in one of two ways, chosen by kind. For a dial
 * preview, the record passed as target is compared by digest: on a match the dial JSON cached on
 * that record is parsed and delivered, otherwise the new bean is saved under the payload string
 * and then delivered to the holder. For quote data, the stored list size and a limit carried in
 * payload decide between renumbering incoming quotes from zero and pruning ids past the limit, or
 * appending them after the highest stored id. Afterwards an unused quote in the current language
 * is marked used. All database writes block and run in the order shown.
 */
package com.dradanor.orunningplus.function.dialSelect

import com.obvelio.fundo.dfu.ResourceStrings
import com.google.gson.Gson
import com.dradanor.db.model.FixWatchfaceRequestRecordModel
import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.bean.DialBean
import com.dradanor.orunningplus.bean.Quotes
import com.dradanor.orunningplus.bean.TodayQuoteBackgroundJsonBean
import com.dradanor.orunningplus.function.todayQuote.MarkTodayQuoteUsedAction
import com.dradanor.orunningplus.function.todayQuote.TodayQuoteAddAction
import com.dradanor.orunningplus.function.todayQuote.TodayQuoteInsertAction
import com.dradanor.orunningplus.function.todayQuote.TodayQuoteRemoveAction
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import rx.ItemConsumer
import java.io.Serializable
import kotlin.jvm.internal.Ref
import com.dradanor.orunningplus.utils.Logger
import quotes.TodayQuoteStore as QuoteState

/**
 * The meaning of each field depends on kind. For kind 0, target is a nullable record, holder a
 * DialDataTarget and payload a String key. For other kinds, target is a Function1 callback, holder
 * the stored quote list and payload a Ref.ObjectRef holding a Number limit. A mismatched type
 * throws ClassCastException, which is caught and logged only in the kind 0 branch.
 */
class DialDataConsumer(
    val target: Any,
    val holder: Any,
    val payload: Serializable,
    val kind: Int
) : ItemConsumer<Any> {

    // kind 0 handles a dial preview result, any other kind handles today quote background data
    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                val bean = o as DialBean
                Logger.debug("\u8bf7\u6c42\u8868\u76d8\u9884\u89c8\u56fe\u8fd4\u56de\u7684\u6570\u636e\uff1a$bean")
                try {
                    val gson = Gson()
                    // A null record falls to the else branch, so the new bean is saved and
                    // delivered.
                    val record = target as FixWatchfaceRequestRecordModel?
                    if (record != null && bean.digest == record.digest) {
                        val json = record.dialJson
                        // A null or empty cached JSON means the holder gets nothing and nothing is
                        // saved, even though the digests matched.
                        if (json != null && json.length > 0) {
                            try {
                                // If parsing fails, the error is logged and the holder is not
                                // called.
                                val cachedBean = gson.fromJson(record.dialJson, DialBean::class.java)
                                (holder as DialDataTarget).onDialData(cachedBean.data)
                            } catch (e: Exception) {
                                Logger.error(e)
                            }
                        }
                    } else {
                        // The record is written with the payload key, the bean and its JSON before
                        // the holder is notified.
                        val json = gson.toJson(bean)
                        DatabaseHolder.db.writeBlocking(SaveDialRecordAction(payload as String, bean, json))
                        (holder as DialDataTarget).onDialData(bean.data)
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
            else -> {
                val bean = o as TodayQuoteBackgroundJsonBean
                Logger.debug("colorBeancolorBean$bean")
                val list = holder as List<*>
                val limitRef = payload as Ref.ObjectRef<*>
                // Each language entry becomes code and text joined by an underscore, e.g. "en" and
                // "English" give "en_English".
                val langList = arrayListOf<String>()
                val quoteLangs = bean.quotelang_list
                if (quoteLangs != null) {
                    for (lang in quoteLangs) {
                        langList.add("${lang.lang_code}_${lang.lang_text}")
                    }
                }
                // Only a true flag is written, so a false value never overwrites a stored true.
                if (bean.no_author) {
                    SpUtils.putBoolean(bean.no_author, "today_quote_no_author")
                }
                val quoteList: List<Quotes>? = bean.quotes?.toMutableList()
                if (quoteList != null) {
                    quoteList.size
                    val storedCount = list.size
                    // Example: with 5 incoming quotes, 8 stored and a limit of 10, 13 > 10 takes
                    // the replace path. With 3 stored, 8 <= 10 takes the append path.
                    if (quoteList.size + storedCount > (limitRef.element as Number).toInt()) {
                        // Ids restart at 0, so the incoming quotes get ids 0 to n-1 through
                        // TodayQuoteAddAction.
                        var index = 0
                        for (item in quoteList) {
                            val quoteModel = TodayQuoteTextModel()
                            quoteModel.id = index
                            quoteModel.langList = langList
                            quoteModel.quotesUnusedMinimum = bean.quotes_unused_minimum
                            quoteModel.quotesThis = bean.quotes_this
                            quoteModel.quotesStoredMaximum = bean.quotes_stored_maximum
                            quoteModel.quoteLang = bean.quotelang ?: ""
                            quoteModel.author = item.author ?: ""
                            quoteModel.quote = item.quote ?: ""
                            DatabaseHolder.db.writeBlocking(TodayQuoteAddAction(quoteModel))
                            index++
                        }
                        // Ids up to and including the limit are kept. With a limit of 10, ids 11
                        // and higher are selected and removed.
                        val staleQuotes = DatabaseHolder.db
                            .query(TodayQuoteTextModel::class, "id > \$0", limitRef.element)
                            .find()
                        DatabaseHolder.db.writeBlocking(TodayQuoteRemoveAction(staleQuotes))
                    } else {
                        // The highest id is found by scanning every stored quote. An empty table
                        // yields -1, so the first inserted quote gets id 0. If the maximum id is
                        // 7, two new quotes get ids 8 and 9.
                        val lastQuote = DatabaseHolder.db
                            .query(TodayQuoteTextModel::class, "TRUEPREDICATE")
                            .find()
                            .maxByOrNull { it.id }
                        var nextId = lastQuote?.id ?: -1
                        for (item in quoteList) {
                            nextId++
                            val quoteModel = TodayQuoteTextModel()
                            quoteModel.id = nextId
                            quoteModel.langList = langList
                            quoteModel.quotesUnusedMinimum = bean.quotes_unused_minimum
                            quoteModel.quotesThis = bean.quotes_this
                            quoteModel.quotesStoredMaximum = bean.quotes_stored_maximum
                            quoteModel.quoteLang = bean.quotelang ?: ""
                            quoteModel.author = item.author ?: ""
                            quoteModel.quote = item.quote ?: ""
                            DatabaseHolder.db.writeBlocking(TodayQuoteInsertAction(quoteModel))
                        }
                    }
                }
                // This finds the first quote not yet used whose language equals
                // QuoteState.quoteLang, or null if there is none.
                val unusedQuote = ResourceStrings.queryFirst(
                    DatabaseHolder.db,
                    TodayQuoteTextModel::class,
                    "isUse == \$0 AND quoteLang == \$1",
                    false,
                    QuoteState.quoteLang
                ) as TodayQuoteTextModel?
                var model: TodayQuoteTextModel? = null
                // The callback in target fires only when an unused quote was found and
                // QuoteState.todayQuote is non-null.
                if (unusedQuote != null) {
                    DatabaseHolder.db.writeBlocking(MarkTodayQuoteUsedAction(unusedQuote))
                    model = QuoteState.todayQuote
                }
                if (model != null) {
                    QuoteState.todayQuote = model
                    (target as Function1<TodayQuoteTextModel, *>).invoke(model)
                }
            }
        }
    }
}
