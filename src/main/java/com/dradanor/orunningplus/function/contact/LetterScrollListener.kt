/*
 * Responds to slide-bar letter events by scrolling the contact list so that the section whose
 * header equals the letter sits at the top. Release events, where selected is false, do nothing.
 */
package com.dradanor.orunningplus.function.contact

import androidx.recyclerview.widget.LinearLayoutManager

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.dradanor.orunningplus.utils.LogConfig

import com.dradanor.orunningplus.utils.Logger
import groups.ContactGroup

class LetterScrollListener(private val activity: ContactSelectActivity) : Function2<Boolean, String, Unit> {
    override fun invoke(selected: Boolean, s: String) {
            if (selected) {

                LogConfig.LINE_SEPARATOR
                Logger.debug("当前字符 -》 $s")
                val list = activity.adapter.mGroups
                var i = 0
                for (group in list) {
                    // Headers are unique, as built in buildGroupedList, so at most one group
                    // matches. A letter with no section causes no scroll.
                    if ((group as ContactGroup).header == s) {
                        val groupedAdapter: GroupedRecyclerViewAdapter = activity.adapter
                        // i is the group index. It is turned into an adapter position, or -1 if it
                        // is out of range.
                        val position = if (i >= 0 && i < groupedAdapter.groupCount) groupedAdapter.getPositionForGroupHeader(i) else -1
                        val layoutManager: LinearLayoutManager = activity.layoutManager
                        // Offset 0 places the header at the very top of the visible area.
                        layoutManager.scrollToPositionWithOffset(position, 0)
                        layoutManager.setStackFromEnd(false)
                    }
                    i++
                }
            }
    }
}
