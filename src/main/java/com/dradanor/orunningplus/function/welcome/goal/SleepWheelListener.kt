/*
 * Keeps the picked hour or minute text on the sleep page, where the save button turns both into
 * minutes.
 */
package com.dradanor.orunningplus.function.welcome.goal

import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener

/** Type 0 is the hour wheel, type 1 the minute wheel. */
class SleepWheelListener(
    private val fragment: GoalsSleepFragment,
    private val list: List<String>,
    private val type: Int
) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        // Any type other than 0 sets the minutes.
        if (type == 0) fragment.sleepHours = list[index] else fragment.sleepMinutes = list[index]
    }
}
