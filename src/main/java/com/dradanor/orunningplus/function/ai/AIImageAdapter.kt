package com.dradanor.orunningplus.function.ai

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.view.RoundCornerImageView
import com.bumptech.glide.Glide

/** The AI made face pictures, each a file path or an address. */
class AIImageAdapter(layoutId: Int, data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        val image = helper.getView<RoundCornerImageView>(R.id.iv_ai_picture)
        Glide.with(image).load(item).into(image)
    }
}
