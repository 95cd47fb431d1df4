package com.dradanor.orunningplus.function.settings

import android.view.View
import com.dradanor.orunningplus.utils.SpUtils

/**
 * Date format screen: 0 to 3 pick the date format ("time_format"), 4 to 6 the week format
 * ("time_format_week"), 7 closes the screen. A pick redraws the ticks.
 */
class OnFormatClickListener(private val activity: TimeFormatActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            in 0..3 -> SpUtils.putInt(type, "time_format")
            in 4..6 -> SpUtils.putInt(type - 4, "time_format_week")
            else -> {
                activity.finish()
                return
            }
        }
        activity.initView()
    }
}
