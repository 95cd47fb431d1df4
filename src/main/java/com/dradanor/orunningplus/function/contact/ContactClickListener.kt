package com.dradanor.orunningplus.function.contact

import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import com.dradanor.orunningplus.manager.AppManager

/**
 * Contacts screen: 0 closes it, 1 adds a phone contact, 2 picks the SOS contact (both through the
 * system contact picker; the picks come back to onActivityResult), 3 sends the list to the watch.
 */
class ContactClickListener(private val activity: ContactActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> activity.finish()
            1, 2 -> {
                val pick = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                activity.startActivityForResult(pick, if (type == 1) 1 else ContactActivity.NO_REQUEST_CODE)
            }
            else -> AppManager.instance.device?.syncContacts(activity.contactList)
        }
    }
}
