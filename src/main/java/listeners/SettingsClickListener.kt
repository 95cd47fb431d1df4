package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.manager.REMIND_HEART_RATE
import com.dradanor.orunningplus.manager.REMIND_SEDENTARY
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager

/**
 * The rows of the activity and wellness settings, by code: 1 opens the breast self-exam; every
 * other row (0 overview, 2 air button, 3 sedentary, 4 heart rate, 5 blood pressure, 6 and 9 blood
 * glucose, 7 uric acid, 8 cholesterol, 10 posture) is a watch setting and opens the reminder
 * settings: sedentary and heart rate as those kinds of setting ("RemindType" 1 and 4), the others
 * with the row's view id, as the system settings do; those need a connected watch.
 */
class SettingsClickListener(private val activity: Activity, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val app = "com.dradanor.orunningplus.function"
        if (code == 1) {
            activity.startActivity(Intent().setClassName(activity, "$app.breast.BreastDetectionActivity"))
            return
        }
        if (!RealmUpdateManager.getInstance().isConnected()) {
            Toast.makeText(activity, R.string.device_state_not_conn, Toast.LENGTH_SHORT).show()
            return
        }
        activity.startActivity(
            Intent().setClassName(activity, "$app.advanced.ReminderSetActivity")
                .putExtra("RemindType", when (code) { 3 -> REMIND_SEDENTARY; 4 -> REMIND_HEART_RATE; else -> v.id })
        )
    }
}
