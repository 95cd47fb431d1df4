/*
 * Moves a tapped item between the selected and unselected lists of ManagerSpecificActivity, with
 * the sign of the value marking its list: positive in enabledItems, negative in disabledItems.
 * Mode 0 (initialIndex) serves the selected list and any other mode serves the unselected list.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlin.math.abs

import res.StringIds

class ManagerItemClickListener(private val activity: ManagerSpecificActivity, private val mode: Int) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        when(mode){
            ManagerSpecificActivity.initialIndex ->{
                // At least one item must stay selected, so removing the last one only shows a
                // toast.
                if(adapter.data.size>1){
                    if(position>=0){
                        val remove = adapter.data[position] as Int
                        adapter.remove(position)
                        activity.enabledItems.remove(remove)
                        // Prefixing a minus sign negates the value, e.g. 3 becomes -3, marking it
                        // as unselected.
                        activity.disabledItems.add("-$remove".toInt())
                        activity.disabledAdapter?.notifyDataSetChanged()
                    }else{
                        androidx.health.connect.client.records.SharedHelpers.log("position ", position)
                    }
                }else{
                    activity.showToast(activity.getString(StringIds.last_one_tip))
                }
            }
            else ->{
                val remove = adapter.data[position] as Int
                adapter.remove(position)
                activity.disabledItems.remove(remove)
                // abs turns the unselected value back into a positive item, e.g. -3 becomes 3.
                activity.enabledItems.add(abs(remove))
                activity.enabledAdapter?.notifyDataSetChanged()
            }
        }
    }
}
