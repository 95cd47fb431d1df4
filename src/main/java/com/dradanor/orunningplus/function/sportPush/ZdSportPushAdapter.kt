package com.dradanor.orunningplus.function.sportPush

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Grid of the sport modes that can be pushed; the row at selectedPosition is drawn selected. */
class ZdSportPushAdapter(layoutResId: Int, data: List<Any?>) :
    BaseQuickAdapter<Any?, BaseViewHolder>(layoutResId, data) {
    @JvmField
    var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: Any?) {
        helper.itemView.isSelected = helper.adapterPosition == selectedPosition
    }
}
