package com.dradanor.orunningplus.function.todayQuote

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.TodayQuoteBackgroundBean

/** The quote background pictures; an empty URL is the bundled picture. */
class TodayQuoteBackgroundAdapter(layoutId: Int, data: List<TodayQuoteBackgroundBean>) :
    BaseQuickAdapter<TodayQuoteBackgroundBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: TodayQuoteBackgroundBean) {
        val image = helper.getView<ImageView>(R.id.iv_quote_background)
        if (item.imageUrl.isEmpty()) {
            Glide.with(image).clear(image)
            image.setImageResource(DrawableRes.quote_background_image_0)
        }
        else Glide.with(image).load(item.imageUrl).into(image)
        helper.setVisible(R.id.iv_quote_background_selected, item.isSelected)
        helper.setImageResource(R.id.iv_quote_background_selected, DrawableRes.dial_design_color_select)
    }
}
