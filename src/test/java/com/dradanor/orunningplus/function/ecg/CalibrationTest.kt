/*
 * Drives the ECG calibration screen under Robolectric. A fresh user profile is saved, Start opens
 * a dialog, and the dialog's two pressure fields are filled one after the other, so OK is tried
 * first with one field empty and then with both. The stored calibration string is read back from
 * DeviceManager. Submit then copies it into the screen's two parameter labels.
 */
package com.dradanor.orunningplus.function.ecg

import android.os.Looper
import android.widget.EditText
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** ECG calibration: Start opens the accuracy dialog, its OK stores the entered blood pressure, Submit shows it. */
@RunWith(RobolectricTestRunner::class)
class CalibrationTest {

    @Test
    fun startOpensTheAccuracyDialogWhoseOkStoresTheBloodPressureAndRefusesAnEmptyField() {
        // Saves an empty profile first so calibrationData starts out null, which the check after
        // the first OK relies on.
        DeviceManager.instance.saveUserInfo(UserInfoModel(), false)
        val screen = Robolectric.buildActivity(CalibrationActivity::class.java).setup().visible().get()
        screen.mBind.btnStart.performClick()
        // Runs the posted main-looper work so the dialog exists before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        val window = dialog.window!!.decorView
        window.findViewById<EditText>(R.id.et_jiaozhundiaolog_sbp).setText("125")
        // The diastolic field left empty: nothing is stored and the dialog stays.
        window.findViewById<android.view.View>(R.id.positive).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(null, DeviceManager.instance.getUserInfo().calibrationData)
        window.findViewById<EditText>(R.id.et_jiaozhundiaolog_dbp).setText("82")
        window.findViewById<android.view.View>(R.id.positive).performClick()
        assertEquals(false, dialog.isShowing)
        // The stored form puts the diastolic value first: 125 systolic and 82 diastolic give
        // "82/125".
        assertEquals("82/125", DeviceManager.instance.getUserInfo().calibrationData)
        screen.mBind.btnSubmit.performClick()
        // Only the label endings are checked, so any text before ": 125" passes.
        assertTrue(screen.mBind.tvCalibrationParam1.text.endsWith(": 125"))
        assertTrue(screen.mBind.tvCalibrationParam2.text.endsWith(": 82"))
    }
}
