package com.google.android.material.chip

import android.widget.CompoundButton
import com.dradanor.orunningplus.function.contact.ContactAdapter

/** A contact row's tick box (kind 3): records the row's state (its tag is the position) and tells the screen. */
class ContactCheckListener(private val adapter: ContactAdapter, private val kind: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val position = buttonView.tag as? Int ?: return
        adapter.checkStates.put(position, isChecked)
        adapter.onSelectListener?.onSelect(position, isChecked)
    }
}
