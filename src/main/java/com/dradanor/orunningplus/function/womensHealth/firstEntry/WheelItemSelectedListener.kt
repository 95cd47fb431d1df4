/*
 * Copies a date wheel's pick into the page's selectedDay, selectedMonth or selectedYear; day and
 * year are parsed from the wheel's label text, the month from its position.
 */
package com.dradanor.orunningplus.function.womensHealth.firstEntry

import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener

/** Last-period date wheels: 0 the day, 1 the month (its index), 2 the year. */
class WheelItemSelectedListener(
    private val fragment: PhysiologicalCycleLastFragment,
    private val list: List<String>,
    private val type: Int
) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        when (type) {
            0 -> fragment.selectedDay = list[index].toInt()
            // Months are 1-based: position 0 becomes 1.
            1 -> fragment.selectedMonth = index + 1
            else -> fragment.selectedYear = list[index].toInt()
        }
    }
}
