package com.dradanor.orunningplus.function.welcome.goal

import android.view.View
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.SpUtils

/**
 * Distance goal page: 0 saves the goal and moves on, 1 skips it. The goal is kept in km, so a
 * value picked in miles ("CURR_UNIT" 1) is converted.
 */
class DistanceClickListener(private val fragment: GoalsDistanceFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) {
            val miles = SpUtils.getInt("CURR_UNIT", 0) == 1
            fragment.userInfo.distanceGoal = if (miles) fragment.defaultGoal * 1.609344f else fragment.defaultGoal
            DeviceManager.instance.saveUserInfo(fragment.userInfo, true)
        }
        fragment.showWelecomNext()
    }
}
