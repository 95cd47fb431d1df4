/*
 * Moves tapped codes between the shown and hidden lists. It removes the row from the tapped
 * adapter, updates the activity's matching fields, and refreshes the other adapter.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.utils.LogConfig

import res.StringIds

class ManagerSpecificClickListener(private val activity: ManagerSpecificActivity, private val mode: Int) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // mode 0: list of shown items, otherwise: list of hidden items
        when (mode) {
            0 -> {
                // At least one function stays shown; tapping the last one only shows a toast.
                if (adapter.data.size > 1) {
                    if (position >= 0) {
                        val type = adapter.data[position] as Int
                        adapter.remove(position)
                        activity.selectedItems.remove(type)
                        // Stores the code negated, e.g. 7 becomes -7, so the hidden row shows an
                        // add icon.
                        activity.hiddenItems.add("-$type".toInt())
                        activity.availableAdapter?.notifyDataSetChanged()
                    } else {
                        LogConfig.logNumber("position ", position)
                    }
                } else {
                    activity.showToast(activity.getString(StringIds.last_one_tip))
                }
            }
            else -> {
                if (position >= 0) {
                    val type = adapter.data[position] as Int
                    adapter.remove(position)
                    activity.hiddenItems.remove(type)
                    // Math.abs turns -7 back into 7 for the shown list.
                    activity.selectedItems.add(Math.abs(type))
                    activity.selectedAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
