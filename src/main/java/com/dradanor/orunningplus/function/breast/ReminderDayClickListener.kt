package com.dradanor.orunningplus.function.breast

import android.content.Intent
import android.view.View

/** The reminder rows: 0 daily, 1 every two days, 2 weekly; hands the choice back to the breast detection screen. */
class ReminderDayClickListener(
    private val intent: Intent,
    private val activity: ReminderDaySelectActivity,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        intent.putExtra("result", intArrayOf(1, 2, 7)[index])
        activity.setResult(activity.requestCode, intent)
        activity.finish()
    }
}
