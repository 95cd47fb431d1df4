package tasks

import android.app.Activity
import android.widget.Toast
import com.dradanor.orunningplus.R

/**
 * A screen's wait for the watch that ran out (posted with the wait's timeout). Kind 9: the
 * display settings got no answer from the watch, so the screen says so and closes (its progress
 * dialog goes with it).
 */
class BloodOxygenQuery(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        when (kind) {
            9 -> {
                Toast.makeText(activity, R.string.device_setup_failed, Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
    }
}
