package runnables

import com.dradanor.orunningplus.function.notification.NotifiManagerActivity

/** Work posted to a screen's UI thread: 10 redraws the notification switch rows. */
class ActivityRunnable(private val activity: NotifiManagerActivity, private val kind: Int) : Runnable {

    override fun run() {
        if (kind == 10) activity.settingsAdapter.notifyDataSetChanged()
    }
}
