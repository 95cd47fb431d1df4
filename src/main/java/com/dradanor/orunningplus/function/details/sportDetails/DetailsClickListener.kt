/*
 * Maps a button type to an action on SportDetailsActivity, reading its sportModel, gpsPoints and
 * map controller at click time.
 */
package com.dradanor.orunningplus.function.details.sportDetails

import android.view.View
import app.callback.CallbackDispatcher
import com.dradanor.orunningplus.manager.BPRepository
import common.ToastUtils

/** The sport screen's buttons: 0 reload the route, 1 back, 2 upload to Strava, 3 share the report (route map and report). */
class DetailsClickListener(private val activity: SportDetailsActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            // Reload re-reads the GPS points by the sport's index before redrawing; with no
            // sportModel nothing happens.
            0 -> activity.sportModel?.let {
                activity.gpsPoints = BPRepository.getGpsList(it.index)
                activity.showSportDetail(it)
            }
            1 -> activity.finish()
            2 -> activity.shareToStrava()
            3 -> {
                val share = CallbackDispatcher(activity, 20)
                val map = activity.mapController
                // Without a map controller the top background view is captured instead; either
                // bitmap goes to the same dispatcher.
                if (map != null) map.snapshot { share.onBitmapReady(it) }
                else share.onBitmapReady(ToastUtils.captureView(activity.mBind.viewTopBackground))
            }
        }
    }
}
