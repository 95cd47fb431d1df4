package com.dradanor.orunningplus.function.details.sleepDetails.day

import android.view.View

/** The five pre-sleep choices of the sleep day page: stores the picked one for the night. */
class PreSleepClickListener(private val fragment: SleepDetailDayFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.selectedStateIndex = index
        fragment.saveSleepState()
    }
}
