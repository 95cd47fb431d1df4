/*
 * Binds each string to the one text view of item_simple_text. Callers change the list they passed
 * in and then notify.
 */
package com.dradanor.orunningplus.function.quickReply

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R

/** Rows of one line of text each. */
class TextItemAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_simple_text, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_item, item)
    }
}
