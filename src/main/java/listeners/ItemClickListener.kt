/*
 * Toggles a contact in the activity's checked list when its row is tapped, then redraws the whole
 * adapter.
 */
package listeners

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.dradanor.orunningplus.function.contact.ContactSelectActivity
import groups.ContactGroup

/** A tap on a contact row of the selection list (type 15) ticks or unticks that contact. */
class ItemClickListener(private val type: Int, private val groups: ArrayList<ContactGroup>, private val activity: ContactSelectActivity) :
    GroupedRecyclerViewAdapter.OnChildClickListener {

    override fun onChildClick(adapter: GroupedRecyclerViewAdapter, holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // A null children list or a child position past its end ends the tap with the checked list
        // unchanged.
        val contact = groups[groupPosition].children?.getOrNull(childPosition) ?: return
        // remove returns false when the contact was not checked, so one call both unticks a
        // contact and tells when it must be added.
        if (!activity.checkedContacts.remove(contact)) activity.checkedContacts.add(contact)
        adapter.notifyDataSetChanged()
    }
}
