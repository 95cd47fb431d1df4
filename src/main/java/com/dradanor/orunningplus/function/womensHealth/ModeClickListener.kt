package com.dradanor.orunningplus.function.womensHealth

import android.view.View
import com.dradanor.orunningplus.utils.SpUtils

/**
 * Women's health settings: 0 opens the cycle settings; 3, 1 and 2 pick the mode stored as
 * "first_selected_mode" ("0" normal period, "1" medical monitoring, "2" custom period).
 */
class ModeClickListener(private val activity: PhysiologyGoalsSettingActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) {
            activity.startTo(PhysiologyGoalsSettingRemindActivity::class.java)
            return
        }
        SpUtils.putString(if (type == 3) "0" else type.toString(), "first_selected_mode")
        activity.refreshModeViews()
    }
}
