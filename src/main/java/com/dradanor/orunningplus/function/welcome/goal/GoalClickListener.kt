package com.dradanor.orunningplus.function.welcome.goal

import android.view.View
import com.dradanor.orunningplus.manager.DeviceManager

/** Calorie goal page: 0 saves the goal and moves on, 1 skips it. */
class GoalClickListener(private val fragment: GoalsCaloricesFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) {
            fragment.userInfo.caloriesGoal = fragment.defaultGoal
            DeviceManager.instance.saveUserInfo(fragment.userInfo, true)
        }
        fragment.showWelecomNext()
    }
}
