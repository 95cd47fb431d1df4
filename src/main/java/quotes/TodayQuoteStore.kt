package quotes

import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.function.todayQuote.MarkTodayQuoteUsedAction
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.obvelio.fundo.dfu.findFirst
import database.DatabaseHolder
import java.util.Date

/**
 * The quote of the day: the language quotes are taken in, today's quote, the background picture
 * URLs last fetched, and when quotes were last requested.
 */
object TodayQuoteStore {
    @JvmStatic var quoteLang: String = "en"
    @JvmStatic var todayQuote: TodayQuoteTextModel? = null
    @JvmStatic var imageList: List<String>? = null
    @JvmStatic var lastRequestTime: Long = 0L

    /**
     * Today's quote in the stored language: the one already marked used today, else the first
     * unused one, which is marked used. The callback gets null when there is none.
     */
    @JvmStatic
    fun loadTodayQuote(callback: (TodayQuoteTextModel?) -> Unit) {
        quoteLang = Regex("(.*)_([^_]*)").find(SpUtils.getString("today_quote_notfication_lang", "English"))
            ?.groups?.get(1)?.value ?: "en"
        val db = DatabaseHolder.db
        todayQuote = db.findFirst(
            TodayQuoteTextModel::class, "isUse == $0 AND sameDayTime == $1 AND quoteLang == $2",
            true, DateUtils.toDayTime(Date()), quoteLang
        )
        if (todayQuote == null) {
            val unused = db.findFirst(TodayQuoteTextModel::class, "isUse == $0 AND quoteLang == $1", false, quoteLang)
            if (unused != null) db.writeBlocking(MarkTodayQuoteUsedAction(unused))
        }
        callback(todayQuote)
    }
}
