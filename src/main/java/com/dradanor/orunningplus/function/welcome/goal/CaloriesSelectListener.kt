package com.dradanor.orunningplus.function.welcome.goal

import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener

/** Goal wheels: type 0 the calorie wheel of GoalsCaloricesFragment, type 1 the step wheel of GoalsStepFragment. */
class CaloriesSelectListener(
    private val fragment: BaseFragment<*>,
    private val list: List<String>,
    private val type: Int
) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        if (type == 0) {
            (fragment as GoalsCaloricesFragment).defaultGoal = list[index].toFloat()
        } else {
            (fragment as GoalsStepFragment).stepGoal = list[index].toInt()
        }
    }
}
