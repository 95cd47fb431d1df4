package app.dispatch

import android.location.Location
import android.widget.CompoundButton
import com.dradanor.orunningplus.function.help.suggestion.GiveSuggestionActivity
import com.dradanor.orunningplus.function.plan.PlanSettingsActivity
import com.dradanor.orunningplus.function.trajectory.AutomaticPlanningSearchFirstActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingActivity
import com.dradanor.orunningplus.function.womensHealth.PhysiologyGoalsSettingRemindActivity
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.SpUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import tasks.FailureListener
import java.io.IOException

/**
 * One callback object for several screens; kind picks the screen (the type of target) and what
 * happens: 3 a failed Google Fit revoke, 4 the suggestion page's request, 9 the last known location
 * of route planning, 13 the running plan switch, 21 the end of the route search wait, 27 and 28 the
 * women's health switches.
 */
class MultiplexCallback(private val target: Any, private val kind: Int) :
    Runnable, CompoundButton.OnCheckedChangeListener, Callback, OnSuccessListener<Location>, FailureListener {

    override fun run() {
        if (kind == 21) {
            // The route search gave no answer in time: the waiting dialog goes away.
            (target as AutomaticPlanningSearchFirstActivity).deviceConnection.dismiss()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            13 -> {
                val activity = target as PlanSettingsActivity
                activity.planSwitchEnabled = isChecked
                SpUtils.put(isChecked, "setting_switch_plan")
            }
            27 -> {
                SpUtils.put(isChecked, "first_womens_health_button_open")
                (target as PhysiologyGoalsSettingActivity).refreshModeViews()
            }
            else -> {
                if (isChecked) (target as PhysiologyGoalsSettingRemindActivity).scheduleReminder()
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Logger.error("request failed: $e")
    }

    override fun onResponse(call: Call, response: Response) {
        Logger.debug("request answered: ${response.code} (${(target as GiveSuggestionActivity).javaClass.simpleName})")
        response.close()
    }

    override fun onSuccess(location: Location?) {
        if (location == null) return
        val activity = target as AutomaticPlanningSearchFirstActivity
        activity.lastLocation = location
        activity.myLocation = LatLng(location.latitude, location.longitude)
    }

    override fun onFailure(e: Exception) {
        Logger.error("Google Fit revoke failed: $e")
        (target as? com.dradanor.orunningplus.function.googleFit.GoogleFitRevokeCallback)?.invoke(0)
    }
}
