package com.dradanor.orunningplus.function.dialBg

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R

/** The wallpapers a watch face can be designed on. */
class DialBgAdapter(layoutId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val image = helper.getView<ImageView>(R.id.iv_dial_bg)
        Glide.with(image).load(item).into(image)
    }
}
