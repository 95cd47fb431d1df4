package com.dradanor.orunningplus.function.sportPush

import android.view.View

/** Kind 2: no sport mode could be loaded, so the list gives way to the error layout. */
class SportPushActivityRunnable(val activity: SportPushActivity, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) {
            activity.getMBind().rvSportPush.visibility = View.GONE
            activity.getMBind().errorLayout.visibility = View.VISIBLE
        }
    }
}
