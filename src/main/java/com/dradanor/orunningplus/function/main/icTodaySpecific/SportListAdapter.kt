/*
 * Binds each SportModel to one item_today_specific row: a fixed sport icon, the start time as
 * hours and minutes, and a value line of whole minutes plus the distance formatted by SportUnits.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.DateUtils
import com.google.android.gms.internal.measurement.SportUnits
import java.util.Date

/** The sports of the shown day as rows: start time, duration and distance (in the chosen unit). */
class SportListAdapter(data: MutableList<SportModel>) :
    BaseQuickAdapter<SportModel, BaseViewHolder>(R.layout.item_today_specific, data) {

    override fun convert(helper: BaseViewHolder, item: SportModel) {
        helper.setImageResource(R.id.iv_icon, R.drawable.sport)
        // startTime holds seconds; multiplying by 1000L gives the Long milliseconds that Date
        // needs.
        helper.setText(R.id.tv_title, DateUtils.formatDate("HH:mm", Date(item.startTime * 1000L)))
        // Dividing by 60 gives minutes; with a whole-number duration the remainder is dropped, so
        // 125 shows as 2 min.
        helper.setText(R.id.tv_value, "${item.duration / 60} min  ${SportUnits.distance(item.distance)} ${SportUnits.distanceUnit()}")
    }
}
