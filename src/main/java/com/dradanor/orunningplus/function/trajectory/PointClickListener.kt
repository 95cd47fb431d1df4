package com.dradanor.orunningplus.function.trajectory

import android.view.View

/** Clicks of the add-point screen: 0 (DEFAULT_NONE) leaves it, 1 deletes the point being made (leaves unsaved), 2 picks its image. */
class PointClickListener(private val activity: AutomaticPlanningAddPointActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> activity.openPictureSelector()
            else -> activity.finish()
        }
    }
}
