package com.dradanor.orunningplus.function.dialNewDesign

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R

/** The part grid: each part's icon (its "added" icon once on the face) and name. */
class ElementSelectAdapter(layoutId: Int, data: List<ElementItem>) : BaseQuickAdapter<ElementItem, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: ElementItem) {
        helper.setImageResource(R.id.iv_element, if (item.isSelected) item.elementClickDrawableId else item.drawableId)
        helper.setText(R.id.tv_element, item.desc)
    }
}
