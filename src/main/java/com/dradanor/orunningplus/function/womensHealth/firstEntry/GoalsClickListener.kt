package com.dradanor.orunningplus.function.womensHealth.firstEntry

import android.view.View
import com.dradanor.orunningplus.utils.SpUtils
import event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Last first-entry page: 0 goes back; 1 finishes the setup, turning the women's health function
 * on, and closes the first-entry screen.
 */
class GoalsClickListener(private val fragment: PhysiologyGoalsFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) {
            fragment.showWelecomPrevious2()
            return
        }
        SpUtils.putBoolean(true, "first_womens_health")
        SpUtils.putBoolean(true, "first_womens_health_button_open")
        EventBus.getDefault().post(EventMessage("event_first_menstrual_cycle"))
        EventBus.getDefault().post(EventMessage("PHYSIOLOGICAL_CYCLE_INIT"))
    }
}
