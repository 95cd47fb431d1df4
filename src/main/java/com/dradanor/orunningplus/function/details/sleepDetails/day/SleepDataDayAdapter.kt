package com.dradanor.orunningplus.function.details.sleepDetails.day

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.SleepStateModel
import com.dradanor.orunningplus.R

/** The pre-sleep state grid: each state's picture (the selected one when its position is in selectedSet) and name. */
class SleepDataDayAdapter(layoutResId: Int, data: List<SleepStateModel>) :
    BaseQuickAdapter<SleepStateModel, BaseViewHolder>(layoutResId, data) {
    var selectedSet: MutableSet<Int> = LinkedHashSet()

    override fun convert(helper: BaseViewHolder, item: SleepStateModel) {
        val selected = selectedSet.contains(helper.adapterPosition)
        helper.setImageResource(R.id.iv_sleep_state, if (selected) item.imgSelectedRes else item.imgRes)
        helper.setText(R.id.tv_sleep_state, item.description)
    }
}
