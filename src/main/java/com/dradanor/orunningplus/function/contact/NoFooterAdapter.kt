/*
 * Feeds a GroupedRecyclerViewAdapter from mGroups: each ContactGroup gives one header row with its
 * header text and one selectable row per child, and the library calls the count, layout and bind
 * methods below by group and child position. The caller shares checked with the adapter, which
 * only reads it while binding, so a change to checked shows only once the affected rows are bound
 * again.
 */
package com.dradanor.orunningplus.function.contact

import android.content.Context
import android.widget.CheckBox
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.dradanor.db.model.ContactModel
import com.dradanor.orunningplus.R
import groups.ContactGroup

/** The contacts grouped under their initials: a header per group, no footer; a row is ticked when in checked. */
class NoFooterAdapter(context: Context, val mGroups: ArrayList<ContactGroup>, val checked: ArrayList<ContactModel>) :
    GroupedRecyclerViewAdapter(context) {

    override fun getGroupCount(): Int = mGroups.size

    /**
     * A group whose children list is null counts as empty and shows only its header.
     */
    override fun getChildrenCount(groupPosition: Int): Int = mGroups[groupPosition].children?.size ?: 0

    override fun hasHeader(groupPosition: Int): Boolean = true

    override fun hasFooter(groupPosition: Int): Boolean = false

    override fun getHeaderLayout(viewType: Int): Int = R.layout.item_contact_header

    /**
     * Returning 0 here has no effect, since hasFooter returns false for every group and no footer
     * is ever built.
     */
    override fun getFooterLayout(viewType: Int): Int = 0

    override fun getChildLayout(viewType: Int): Int = R.layout.item_contact_select

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        holder.setText(R.id.tv_header, mGroups[groupPosition].header)
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // The !! holds because a group with null children reports 0 rows, so no child is bound for
        // it.
        val contact = mGroups[groupPosition].children!![childPosition]
        holder.setText(R.id.tv_name, contact.name)
        holder.setText(R.id.tv_phone, contact.phone)
        // The tick follows ContactModel's equals, so only a contact equal to one in checked shows
        // as selected.
        holder.get<CheckBox>(R.id.cb_select).isChecked = checked.contains(contact)
    }
}
