/*
 * Turns the DateSelectView month switch into a (month, year) callback: init shows the month of
 * date and registers a listener that splits each reported date with Calendar.
 */
package com.dradanor.orunningplus.function.details.bloodGlucose

import android.content.Context
import android.util.AttributeSet
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Calendar

/** A month switch that reports each picked month as (month from 0, year). */
class MonthPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DateSelectView(context, attrs) {
    /**
     * The JvmName annotations give Java the accessors getMonthListener and setMonthListener, apart
     * from the inherited setListener that init uses.
     */
    @get:JvmName("getMonthListener")
    @set:JvmName("setMonthListener")
    var listener: ((Int, Int) -> Unit)? = null

    init {
        setMonthTime(date)
        setListener(DateSelectView.onDateChageListener { d ->
            val cal = Calendar.getInstance().apply { time = d }
            // Calendar.MONTH counts from 0, so a date in the third month reports 2; nothing is
            // reported while listener is null.
            listener?.invoke(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR))
        })
    }
}
