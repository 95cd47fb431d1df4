package com.dradanor.orunningplus.function.welcome

import android.view.View
import com.dradanor.orunningplus.manager.DeviceManager

/**
 * 0 goes back, 1 saves the gender and moves on, 2 picks male (0) and 3 female (1), marking the
 * picked view selected.
 */
class GenderClickListener(private val fragment: GenderFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> fragment.showWelecomPrevious()
            1 -> {
                fragment.userInfo.gender = fragment.gender
                DeviceManager.instance.saveUserInfo(fragment.userInfo, true)
                fragment.showWelecomNext()
            }
            else -> {
                fragment.gender = type - 2
                fragment.mBind.e.isSelected = fragment.gender == 0
                fragment.mBind.d.isSelected = fragment.gender == 1
            }
        }
    }
}
