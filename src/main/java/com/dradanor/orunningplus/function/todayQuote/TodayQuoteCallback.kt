/*
 * Acts as an RxJava Consumer whose int type decides both how the emitted value is read and which
 * fallback runs on failure, and every branch ends in exactly one call to callback. Types 0, 1 and
 * any value other than 2 treat the emission as a Throwable and go to handleError. Type 2 treats it
 * as an image-list response, which it caches in TodayQuoteStore and in preferences. On error, type
 * 1 falls back to an unused quote from the database and other values fall back to the cached image
 * list.
 */
package com.dradanor.orunningplus.function.todayQuote

import com.obvelio.fundo.dfu.findFirst
import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.bean.TodayQuoteBackgroundResponse
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import quotes.TodayQuoteStore
import io.reactivex.rxjava3.functions.Consumer

class TodayQuoteCallback(
    val type: Int,
    val callback: (r: Any?) -> Unit
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (type) {
            0 -> {
                handleError((t as Throwable))
            }
            1 -> {
                handleError((t as Throwable))
            }
            // Type 2 is the success path: the list goes to TodayQuoteStore.imageList, its
            // toString() is written to preferences only when non-null, and the same list, possibly
            // null, is passed on.
            2 -> {
                val bean = t as TodayQuoteBackgroundResponse
                Logger.log("colorBeancolorBean" + bean.data)
                TodayQuoteStore.imageList = bean.data
                bean.data?.let {
                    SpUtils.putString(
                        it.toString(),
                        "today_quote_list_image"
                    )
                }
                callback(bean.data)
            }
            else -> {
                handleError((t as Throwable))
            }

        }
    }

    fun handleError(e: Throwable) {
        when (type) {
            0 -> {
                Logger.log("key 测试失败 $e")
                callback(null)
            }
            1 -> {
                Logger.log("key 测试失败 $e")
                // Picks the first unused quote in the store's current language.
                // MarkTodayQuoteUsedAction flags it used for today and sets
                // TodayQuoteStore.todayQuote, which is read right after the blocking write
                // returns.
                val model: TodayQuoteTextModel? = DatabaseHolder.db.findFirst(
                    TodayQuoteTextModel::class,
                    "isUse == $0 AND quoteLang == $1",
                    *arrayOf(false, TodayQuoteStore.quoteLang)
                )
                val data: TodayQuoteTextModel? = if (model != null) {
                    DatabaseHolder.db.writeBlocking(MarkTodayQuoteUsedAction(model))
                    TodayQuoteStore.todayQuote
                } else {
                    null
                }
                if (data != null) {
                    callback(data)
                } else {
                    callback(null)
                }
            }
            else -> {
                Logger.log("key 测试失败 $e")
                val data = SpUtils.getString("today_quote_list_image", "")
                // A length above 2 skips an empty list saved as "[]". For example, "[a, b]"
                // becomes ["a", "b"].
                if (data != "" && data.length > 2) {
                    try {
                        // Stored value is a list's toString(), strip the brackets
                        val imageStr = data.substring(1, data.length - 1)
                        val imageStrList = imageStr.split(",").map { it.trim() }
                        Logger.log("getTodayQuoteListImage==" + imageStr)
                        callback(imageStrList)
                    } catch (e: Exception) {
                        callback(null)
                    }
                } else {
                    callback(null)
                }
            }
        }

    }
}
