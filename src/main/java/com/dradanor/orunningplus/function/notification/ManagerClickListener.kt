package com.dradanor.orunningplus.function.notification

import android.view.View
import res.StringIds

/**
 * Notification screen: 0 closes it, 1 turns every listed app on (or all off when all are on), 2
 * asks for the app's notification access.
 */
class ManagerClickListener(private val activity: NotifiManagerActivity, private val type: Int) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (type) {
            0 -> activity.finish()
            1 -> {
                val items = activity.settingsAdapter.data
                val enable = !items.all { it.isEnable }
                items.forEach { item ->
                    item.isEnable = enable
                    (item.function as? (Boolean) -> Unit)?.invoke(enable)
                }
                activity.settingsAdapter.notifyDataSetChanged()
                activity.mBind.tvAllSwitch.text =
                    activity.getString(if (enable) StringIds.notification_all_off else StringIds.notification_all_on)
            }
            else -> activity.showNotificationDialog()
        }
    }
}
