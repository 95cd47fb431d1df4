package com.dradanor.orunningplus.function.welcome

import android.view.View
import com.dradanor.orunningplus.manager.DeviceManager
import java.util.Calendar

/** Type 0 goes back; any other type saves the picked birthday (in seconds) and moves on. */
class BirthdayClickListener(private val fragment: BirthdayFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) {
            fragment.showWelecomPrevious()
            return
        }
        val day = fragment.mBind.f.currentItem + 1
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(fragment.defaultYear, fragment.defaultMouth, day)
        fragment.userInfo.birthday = calendar.timeInMillis / 1000
        DeviceManager.instance.saveUserInfo(fragment.userInfo, true)
        fragment.showWelecomNext()
    }
}
