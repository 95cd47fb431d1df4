package com.dradanor.orunningplus.function.contact

import com.dradanor.orunningplus.utils.Logger

/** Told when a contact row is ticked or unticked. */
class ContactSelectListener(private val activity: ContactActivity) {

    fun onSelect(position: Int, checked: Boolean) {
        Logger.d("contact $position checked $checked of ${activity.contactList.size}")
    }
}
