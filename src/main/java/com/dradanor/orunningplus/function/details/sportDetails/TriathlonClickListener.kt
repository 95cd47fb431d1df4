package com.dradanor.orunningplus.function.details.sportDetails

import android.content.Intent
import android.view.View
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.SportTriathlonModel

/** The triathlon legs of the sport screen (0 swim, 1 bike, 2 run): open that leg's details. */
class TriathlonClickListener(
    private val triathlon: SportTriathlonModel,
    private val sport: SportModel?,
    private val activity: SportDetailsActivity,
    private val leg: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(
            Intent(activity, SportTriathlonDetailsActivity::class.java)
                .putExtra(SportTriathlonDetailsActivity.KEY_INDEX, triathlon.index)
                .putExtra(SportTriathlonDetailsActivity.KEY_LEG, leg)
        )
    }
}
