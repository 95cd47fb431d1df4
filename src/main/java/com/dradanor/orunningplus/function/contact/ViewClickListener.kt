package com.dradanor.orunningplus.function.contact

import android.app.Activity
import android.content.Intent
import android.view.View

/** Contact selection screen: 0 closes it, 1 hands the ticked contacts back under "list" and closes it. */
class ViewClickListener(private val activity: ContactSelectActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 1) {
            val list = ArrayList(activity.checkedContacts.map { PhoneNumberModel(it.name, it.phone) })
            activity.setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("list", list))
        }
        activity.finish()
    }
}
