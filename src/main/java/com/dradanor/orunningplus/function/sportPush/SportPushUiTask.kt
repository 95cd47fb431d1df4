package com.dradanor.orunningplus.function.sportPush

import android.view.View
import com.dradanor.orunningplus.AppContext
import res.StringIds

/** Kind 1: the sport file download failed, so the push ends and the button is free again. */
class SportPushUiTask(val activity: SportPushActivity, val kind: Int) : Runnable {
    override fun run() {
        activity.isPushing = false
        activity.getMBind().uploadSleepPercent.visibility = View.GONE
        activity.getMBind().btnPush.isEnabled = true
        activity.getMBind().btnPush.isSelected = true
        if (kind == 1) {
            activity.showToast(AppContext.getContext().resources.getString(StringIds.network_error))
        }
    }
}
