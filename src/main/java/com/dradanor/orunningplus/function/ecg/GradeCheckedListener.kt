package com.dradanor.orunningplus.function.ecg

import android.widget.RadioGroup
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils

/** The calibration grade picked in the grade dialog (1 to 5), kept as "ecg_calibration_grade". */
class GradeCheckedListener(private val activity: CalibrationActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val grade = listOf(R.id.rbtn_grade1, R.id.rbtn_grade2, R.id.rbtn_grade3, R.id.rbtn_grade4, R.id.rbtn_grade5).indexOf(checkedId) + 1
        if (grade > 0) SpUtils.putInt("ecg_calibration_grade", grade)
    }
}
