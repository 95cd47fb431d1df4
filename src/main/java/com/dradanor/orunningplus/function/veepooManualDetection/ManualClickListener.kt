package com.dradanor.orunningplus.function.veepooManualDetection

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.function.details.DetailsActivity
import com.dradanor.orunningplus.manager.NewVersionSDKOperation

/**
 * The measurement screen's buttons: 0 the body info row (it only shows the profile), 1 the action
 * icon (this measurement's detail page), 2 back, 3 start or stop the measurement.
 */
class ManualClickListener(private val activity: ManualDetectionActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            1 -> detailsType(activity.manualType)?.let {
                activity.startActivity(Intent(activity, DetailsActivity::class.java).putExtra("TodayDataType", it))
            }
            2 -> activity.finish()
            3 -> {
                val start = !activity.isMeasuring
                activity.isMeasuring = start
                activity.savedState = 0
                NewVersionSDKOperation.instance.setManualDetect(activity.manualType, start)
                activity.updateStartStopState(start)
                activity.mainHandler.removeCallbacks(activity.progressRunnable)
                if (start) activity.mainHandler.postDelayed(activity.progressRunnable, 600)
            }
        }
    }

    /** The detail page of a measurement type, as the today cards name them. */
    private fun detailsType(manualType: Int): Int? = when (manualType) {
        1 -> 1
        3 -> 5
        4 -> 9
        5 -> 8
        7 -> 16
        10 -> 18
        11 -> 19
        else -> null
    }
}
