package com.dradanor.orunningplus.function.welcome.goal

import android.view.View
import com.dradanor.orunningplus.manager.DeviceManager

/** Type 0 goes back; any other type saves the step goal and moves on. */
class StepGoalClickListener(private val fragment: GoalsStepFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) {
            fragment.showWelecomPrevious()
            return
        }
        fragment.userInfo.stepGoal = fragment.stepGoal
        DeviceManager.instance.saveUserInfo(fragment.userInfo, true)
        fragment.showWelecomNext()
    }
}
