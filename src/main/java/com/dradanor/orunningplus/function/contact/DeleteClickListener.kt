package com.dradanor.orunningplus.function.contact

import android.view.View
import com.dradanor.db.model.ContactModel

/** The delete icon of a contact row (0) or of the SOS contact card (1). */
class DeleteClickListener(private val adapter: ContactAdapter, private val item: ContactModel, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.onDeleteClickListener?.delete(adapter, item)
    }
}
