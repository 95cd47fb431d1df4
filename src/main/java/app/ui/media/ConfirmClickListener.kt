package app.ui.media

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.dradanor.orunningplus.function.ecg.CalibrationActivity
import com.dradanor.orunningplus.manager.DeviceManager

/**
 * OK of the ECG accuracy calibration dialog: stores the entered blood pressure as the wearer's
 * calibration ("diastolic/systolic") and closes the dialog; nothing is stored while a field is empty.
 */
class ConfirmClickListener(
    private val dialog: Dialog,
    private val systolic: EditText,
    private val diastolic: EditText,
    private val activity: CalibrationActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val sbp = systolic.text.toString().trim()
        val dbp = diastolic.text.toString().trim()
        if (sbp.isEmpty() || dbp.isEmpty()) return
        val user = DeviceManager.instance.getUserInfo()
        user.calibrationData = "$dbp/$sbp"
        DeviceManager.instance.saveUserInfo(user, true)
        dialog.dismiss()
    }
}
