/*
 * Binds each DialSelectItem to a grid cell. Glide loads the preview image from imageUrl, the name
 * is shown (blank when null), and the tick icon is set on every cell but visible only on the
 * selected face.
 */
package com.dradanor.orunningplus.function.dialSelect

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.R

/** The watch faces to choose from, the current one ticked. */
class DialSelectAdapter(layoutId: Int, data: List<DialSelectItem>) :
    BaseQuickAdapter<DialSelectItem, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: DialSelectItem) {
        val image = helper.getView<ImageView>(R.id.iv_dial_select)
        // Each cell's ImageView is the Glide target, so a recycled cell's new load takes over from
        // the earlier request on that view.
        Glide.with(image).load(item.imageUrl).into(image)
        helper.setText(R.id.tv_dial_select_name, item.name ?: "")
        helper.setImageResource(R.id.iv_dial_select_checked, DrawableRes.dial_design_color_select)
        helper.setVisible(R.id.iv_dial_select_checked, item.selected)
    }
}
