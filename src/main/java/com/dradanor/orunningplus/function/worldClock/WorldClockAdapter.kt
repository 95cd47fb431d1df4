/*
 * Binds each clock row with its name, the current time as HH:mm in that clock's own time zone, and
 * a mark shown only on the row whose position equals selectedIndex.
 */
package com.dradanor.orunningplus.function.worldClock

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.WorldClockModel
import com.dradanor.orunningplus.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** World clocks with their time now; the one at selectedIndex is marked. */
class WorldClockAdapter(layoutId: Int, data: List<WorldClockModel>) : BaseQuickAdapter<WorldClockModel, BaseViewHolder>(layoutId, data) {
    /**
     * -1 matches no position, so no row is marked.
     */
    var selectedIndex = -1

    override fun convert(helper: BaseViewHolder, item: WorldClockModel) {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        // An ID that TimeZone does not know yields GMT.
        format.timeZone = TimeZone.getTimeZone(item.timeZone)
        helper.setText(R.id.tv_clock_name, item.name)
        helper.setText(R.id.tv_clock_time, format.format(Date()))
        helper.setVisible(R.id.iv_clock_selected, data.indexOf(item) == selectedIndex)
    }
}
