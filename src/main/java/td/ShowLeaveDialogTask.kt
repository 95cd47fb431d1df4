package td

import com.dradanor.orunningplus.function.ecg.EcgReportActivity

/** Runs a second after the ECG report's share prompt opened: lets the prompt be offered again. */
class ShowLeaveDialogTask(private val activity: EcgReportActivity, private val type: Int) : Runnable {
    override fun run() {
        activity.dialogShown = false
    }
}
