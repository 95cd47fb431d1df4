package com.dradanor.orunningplus.function.dialNewDesign

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R

/** The colour swatches, the chosen one marked. */
class DialScaleAdapter(layoutId: Int, data: ArrayList<DialDesignItem>) : BaseQuickAdapter<DialDesignItem, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: DialDesignItem) {
        helper.setImageResource(R.id.iv_scale, item.drawableId)
        helper.setImageResource(R.id.iv_scale_select, item.isSelectDrawableId)
        helper.setVisible(R.id.iv_scale_select, item.isSelect)
    }
}
