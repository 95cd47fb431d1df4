package com.dradanor.orunningplus.function.contact

import androidx.appcompat.widget.SearchView
import com.dradanor.db.model.ContactModel

/** Contact selection search (type 0): regroups the contacts whose name or number holds the typed text. */
class QueryTextListener(private val activity: ContactSelectActivity, private val type: Int) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        val text = newText.orEmpty()
        val found = activity.contacts.filterTo(ArrayList<ContactModel>()) {
            text.isEmpty() || it.name.contains(text, true) || it.phone.contains(text)
        }
        activity.buildGroupedList(found)
        return true
    }
}
