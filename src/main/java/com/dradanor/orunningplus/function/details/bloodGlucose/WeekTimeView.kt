/*
 * Week variant of DateSelectView: starts on the week of date and passes each reported date
 * unchanged to listener, reporting nothing while it is null.
 */
package com.dradanor.orunningplus.function.details.bloodGlucose

import android.content.Context
import android.util.AttributeSet
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** A week switch that reports each picked date to listener. */
class WeekTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DateSelectView(context, attrs) {
    /**
     * JvmName keeps these Java accessors apart from the inherited setListener called in init.
     */
    @get:JvmName("getWeekListener")
    @set:JvmName("setWeekListener")
    var listener: ((Date) -> Unit)? = null

    init {
        setWeekTime(date)
        setListener(DateSelectView.onDateChageListener { d -> listener?.invoke(d) })
    }
}
