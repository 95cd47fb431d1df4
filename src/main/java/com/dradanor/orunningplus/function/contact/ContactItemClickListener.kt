package com.dradanor.orunningplus.function.contact

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.db.model.ContactModel
import database.DatabaseHolder

/** Contact rows: a tap does nothing more than close an open delete menu; a delete removes the contact. */
class ContactItemClickListener(private val activity: ContactActivity) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter as ContactAdapter).closeOpenRow()
    }

    fun delete(adapter: ContactAdapter, item: ContactModel) {
        adapter.closeOpenRow()
        DatabaseHolder.db.writeBlocking { findLatest(item)?.let { delete(it) } }
        activity.contactList.remove(item)
        adapter.checkStates.clear()
        adapter.notifyDataSetChanged()
    }
}
