package com.dradanor.orunningplus.function.ecg

import android.view.View

/** The ECG report's header: 0 the share icon and 1 the title offer the report for sharing, 2 goes back. */
class ReportClickListener(private val activity: EcgReportActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 2) activity.finish() else activity.showLeaveAppDialog()
    }
}
