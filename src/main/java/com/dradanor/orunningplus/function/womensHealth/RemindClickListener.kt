package com.dradanor.orunningplus.function.womensHealth

import android.view.View
import com.dradanor.orunningplus.utils.SpUtils
import event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Pregnancy reminder choice: 0 closes the screen; 1 to 4 store none, one day, two days or one week
 * ("PREGNANCY_REMIND_TIME_DAY" 0 to 3), tell the pregnancy settings (event 8) and close.
 */
class RemindClickListener(private val activity: PregnancyRemindActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type > 0) {
            SpUtils.putInt(type - 1, "PREGNANCY_REMIND_TIME_DAY")
            EventBus.getDefault().post(EventMessage(8, null))
        }
        activity.finish()
    }
}
