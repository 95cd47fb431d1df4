package com.dradanor.orunningplus.function.welcome.goal

import android.view.View
import com.dradanor.orunningplus.manager.DeviceManager

/** Type 0 goes back; any other type saves the sleep goal (in minutes) and moves on. */
class SleepGoalClickListener(private val fragment: GoalsSleepFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) {
            fragment.showWelecomPrevious()
            return
        }
        fragment.sleepGoalMinutes = fragment.sleepHours.toInt() * 60 + fragment.sleepMinutes.toInt()
        fragment.userInfo.sleepGoal = fragment.sleepGoalMinutes.toFloat()
        DeviceManager.instance.saveUserInfo(fragment.userInfo, true)
        fragment.showWelecomNext()
    }
}
