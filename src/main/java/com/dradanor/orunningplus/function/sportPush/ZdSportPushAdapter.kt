package com.dradanor.orunningplus.function.sportPush

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.SportPushModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.ColorUtils

/** Grid of the sport modes that can be pushed, each named by its sport type; the row at selectedPosition is drawn selected. */
class ZdSportPushAdapter(layoutResId: Int, data: List<Any?>) :
    BaseQuickAdapter<Any?, BaseViewHolder>(layoutResId, data) {
    @JvmField
    var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: Any?) {
        helper.itemView.isSelected = helper.adapterPosition == selectedPosition
        helper.setText(R.id.tv_sport_name, ColorUtils.getSportName((item as? SportPushModel)?.code?.toIntOrNull() ?: 0))
    }
}
