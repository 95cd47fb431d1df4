package com.dradanor.orunningplus.function.contact

import android.util.SparseBooleanArray
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.ContactModel
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.function.weather.LeftDeleteView
import database.DatabaseHolder

/**
 * The watch's contacts: each row is bound by ContactItemBinder. checkStates holds the ticked rows
 * by position; a row can be slid open to delete it.
 */
class ContactAdapter(layoutId: Int, data: List<ContactModel>) :
    BaseQuickAdapter<ContactModel, BaseViewHolder>(layoutId, data) {
    val checkStates = SparseBooleanArray()
    val colorModel: DataColorModel? = ThemeUtils.instance.themeColor
    var onDeleteClickListener: ContactItemClickListener? = null
    var onSelectListener: ContactSelectListener? = null
    /** The row whose delete menu is open, if any. */
    var openRow: LeftDeleteView? = null

    override fun convert(helper: BaseViewHolder?, item: ContactModel?) {
        if (helper == null) return
        DatabaseHolder.db.writeBlocking(ContactItemBinder(item, helper, this))
    }

    /** Closes the open delete menu. */
    fun closeOpenRow() {
        openRow?.closeMenu()
        openRow = null
    }
}
