package com.dradanor.orunningplus.function.dialBg

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.ZdDialModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.ViewIds

/** The watch faces the user designed, each with its wallpaper and edit and delete buttons. */
class DialBgCustomAdapter(layoutId: Int, data: List<ZdDialModel>) : BaseQuickAdapter<ZdDialModel, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: ZdDialModel) {
        val image = helper.getView<ImageView>(R.id.iv_dial_bg_custom_item)
        Glide.with(image).load(item.wallpaperPath).into(image)
        helper.addOnClickListener(ViewIds.tv_dial_bg_custom_item_edit, ViewIds.tv_dial_bg_custom_item_delete)
    }
}
