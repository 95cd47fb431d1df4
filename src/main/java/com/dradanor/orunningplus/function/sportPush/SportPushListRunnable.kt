package com.dradanor.orunningplus.function.sportPush

import android.view.View

/** Shows the stored sport records in the grid (kind 0 after a parse error, 1 after a network failure). */
class SportPushListRunnable(val activity: SportPushActivity, val list: List<*>, val kind: Int) : Runnable {
    override fun run() {
        activity.zdSportPushAdapter?.setNewData(ArrayList<Any?>(list))
        activity.getMBind().loadingView.hide()
        activity.getMBind().loadingLayout.visibility = View.GONE
    }
}
