/*
 * Moves a sport type between the activity's selected list and its available list when the user
 * taps an item. The constructor position says which list this listener serves: 0 means the
 * selected list, and any other value means the available list. Each move removes the item from the
 * tapped adapter, updates both backing lists on the activity, and refreshes the other adapter.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.view.View
import androidx.health.connect.client.records.SharedHelpers
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlin.math.abs
import res.StringIds

class ManagerSportClickListener(
    private val activity: ManagerSportActivity, private val position: Int
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, index: Int) {
        when (position) {
            0 -> {
                // The selected list must keep at least one entry; tapping the only one shows the
                // last_one_tip toast and changes nothing.
                if (adapter.data.size > 1) {
                    if (index >= 0) {
                        adapter.also {
                            val sportType = it.data[index] as Int
                            it.remove(index)
                            activity.selectedSports.remove(sportType)
                            // The type goes into the available list negated, so 5 is stored as -5;
                            // abs in the other branch turns it back into 5.
                            activity.availableSports.add("-$sportType".toInt())
                            activity.availableAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        SharedHelpers.log("position ", index)
                    }
                } else {
                    activity.showToast(activity.getString(StringIds.last_one_tip))
                }
            }
            else -> {
                // The adapter index is resolved again from the tapped view. Taps on a view with no
                // position, or one past the end of the data, are ignored.
                activity.mBind.availableRecyclerView.getChildAdapterPosition(view).also { pos ->
                    if (pos != RecyclerView.NO_POSITION && pos < adapter.data.size) {
                        adapter.also {
                            val sportType = it.data[pos] as Int
                            it.remove(pos)
                            activity.availableSports.remove(sportType)
                            activity.selectedSports.add(abs(sportType))
                            activity.selectedAdapter?.notifyDataSetChanged()
                        }
                    }

                }
            }
        }
    }
}
