package com.dradanor.orunningplus.function.plan.share

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.ItemSelectBean

/** Tiles of the share screen: each shows its picture, with a bar under the selected one. */
open class PlanShareBgAdapter(layoutResId: Int, data: MutableList<ItemSelectBean>) :
    BaseQuickAdapter<ItemSelectBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: ItemSelectBean) {
        holder.setImageResource(R.id.iv_share_bg, item.image)
        holder.setVisible(R.id.view_share_selected, item.isSelected)
    }
}
