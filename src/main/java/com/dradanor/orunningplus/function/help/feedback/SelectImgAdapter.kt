package com.dradanor.orunningplus.function.help.feedback

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R
import com.luck.picture.lib.entity.LocalMedia

/** The pictures picked for a feedback report; a row's delete icon is its child click. */
class SelectImgAdapter(data: List<LocalMedia>) :
    BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_select_img, data) {

    override fun convert(helper: BaseViewHolder?, item: LocalMedia?) {
        if (helper == null || item == null) return
        Glide.with(helper.itemView).load(item.path).into(helper.getView<ImageView>(R.id.iv_select_img))
        helper.addOnClickListener(R.id.iv_select_img_delete)
    }
}
