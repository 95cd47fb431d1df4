/*
 * Updates the adapter's shared openRow as a row's LeftDeleteView opens or closes, closing the row
 * that was open before.
 */
package com.dradanor.orunningplus.function.contact

import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.function.weather.LeftDeleteView

/** Keeps one contact row's delete menu open at a time. */
class SlideStatusListener(private val adapter: ContactAdapter, private val helper: BaseViewHolder) : LeftDeleteView.StatusChangeLister {

    override fun onStatusChange(open: Boolean) {
        val row = helper.itemView as LeftDeleteView
        if (open) {
            // The identity check keeps a row that reports opening again from closing itself.
            if (adapter.openRow !== row) adapter.closeOpenRow()
            adapter.openRow = row
        } else if (adapter.openRow === row) {
            adapter.openRow = null
        }
    }
}
