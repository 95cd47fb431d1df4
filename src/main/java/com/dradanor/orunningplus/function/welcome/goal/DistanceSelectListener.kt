package com.dradanor.orunningplus.function.welcome.goal

import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener

/**
 * Distance page wheels: (fragment, list) is the value wheel, (list, fragment) the unit wheel,
 * whose index (0 km, 1 miles) is stored as "CURR_UNIT".
 */
class DistanceSelectListener private constructor(
    private val fragment: GoalsDistanceFragment,
    private val list: List<String>,
    private val unitWheel: Boolean
) : OnItemSelectedListener {

    constructor(fragment: GoalsDistanceFragment, list: List<String>) : this(fragment, list, false)

    constructor(list: List<String>, fragment: GoalsDistanceFragment) : this(fragment, list, true)

    override fun onItemSelected(index: Int) {
        if (unitWheel) {
            SpUtils.putInt(index, "CURR_UNIT")
        } else {
            fragment.defaultGoal = list[index].toFloat()
        }
    }
}
