package picker

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.todayQuote.PickerType
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.listener.OnOptionsSelectListener

/**
 * Takes what the quote settings picker chose: a language (stored as "code_name" with its index and
 * shown by name) or a notification time (stored as minutes since midnight and shown as h:m).
 */
class OptionsSelectHandler(
    private val type: PickerType,
    private val activity: Activity,
    private val options1Items: List<Any>,
    private val options2Items: List<Any>?,
    private val kind: Int
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        when (type) {
            PickerType.LANG -> {
                val lang = options1Items[options1].toString()
                SpUtils.put(lang, "today_quote_notfication_lang")
                SpUtils.put(options1, "today_quote_notfication_lang_int")
                activity.findViewById<TextView>(R.id.tv_language)?.text =
                    Regex("(.*)_([^_]*)").find(lang)?.groups?.get(2)?.value ?: lang
            }
            PickerType.TIME -> {
                val hour = options1Items[options1].toString().toInt()
                val minute = options2Items?.get(options2)?.toString()?.toInt() ?: 0
                SpUtils.put(hour * 60 + minute, "today_quote_notfication_time")
                activity.findViewById<TextView>(R.id.tv_time)?.text = "$hour:$minute"
            }
        }
    }
}
