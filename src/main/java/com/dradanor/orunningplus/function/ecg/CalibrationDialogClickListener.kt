/*
 * Opens one of two calibration dialogs when the view it is attached to is clicked, and `mode`
 * picks which one. Each click builds a new AlertDialog from a layout. It wires the layout's own
 * cancel and confirm views to listeners that receive that dialog. It then recolours the views from
 * `activity.themeColor` when that theme has a text colour. The accuracy dialog also makes its
 * window take keyboard input for two EditTexts, while the grade dialog passes RadioGroup changes
 * straight to a listener bound to the activity.
 */
package com.dradanor.orunningplus.function.ecg

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import app.ui.media.ConfirmClickListener
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.them.ThemeTextView

class CalibrationDialogClickListener(
    val activity:CalibrationActivity,
    val mode:Int,
) : View.OnClickListener {
    /**
     * Only `mode` 0 opens the accuracy dialog, and every other value opens the grade dialog, so
     * both 1 and 5 lead to the grade dialog.
     */
    override fun onClick(view: View?) {
        when (mode) {
            0 -> showAccuracyCaliration()
            else -> showGradeCaliration()
        }
    }

    /**
     * 显示等级校准弹框
     */
    private fun showGradeCaliration() {
        // Nothing is kept between clicks, so each click creates a new dialog, a new set of
        // listeners and a new inflated view.
        val dialog = AlertDialog.Builder(activity).create()
        // The cancel listener gets this dialog so it can act on this instance, and the second
        // argument here is 1, not the 0 used by the accuracy dialog.
        val cancelClickListener = CancelClickListener(dialog, 1)
        val commitClickListener = com.google.android.material.snackbar.DialogButtonClickListener(9, dialog, activity)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_caliration_grade, null)
        val rgGrade = dialogView.findViewById<RadioGroup>(R.id.rg_grade)
        // The grade choice goes to `GradeCheckedListener` as soon as the checked radio button
        // changes, before and apart from any press of the positive view.
        rgGrade.setOnCheckedChangeListener(GradeCheckedListener(activity))
        val negtive = dialogView.findViewById<View>(R.id.negtive)
        negtive.setOnClickListener(cancelClickListener)
        val positive = dialogView.findViewById<View>(R.id.positive)
        positive.setOnClickListener(commitClickListener)
        // Theming runs only when `textColor` is non-null, yet the background calls also read
        // `backgroundColor`. Each `findViewById` plus `!!` and cast requires the layout to contain
        // that id as that view type, or it throws NullPointerException or ClassCastException.
        if (activity.themeColor?.textColor != null) {
            (dialogView.findViewById<View>(R.id.rl_caliration) as RelativeLayout?)!!.setBackgroundColor(
                ColorUtils.parseColor(
                    activity.themeColor?.backgroundColor
                )
            )
            (dialogView.findViewById<View>(R.id.ll_calibration_grade_bgk) as LinearLayout?)!!.setBackgroundColor(
                ColorUtils.parseColor(
                    activity.themeColor?.backgroundColor
                )
            )
            (dialogView.findViewById<View>(R.id.tv_caliration_grade) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.rbtn_grade1) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.rbtn_grade2) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.rbtn_grade3) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.rbtn_grade4) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.rbtn_grade5) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.negtive) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.negtive) as ThemeTextView?)!!.setBackgroundColor(
                ColorUtils.parseColor(
                    activity.themeColor?.backgroundColor
                )
            )
            (dialogView.findViewById<View>(R.id.positive) as ThemeTextView?)!!.setBackgroundColor(
                ColorUtils.parseColor(
                    activity.themeColor?.backgroundColor
                )
            )
        }
        // The view is handed to the AlertDialog before `show()`, so the dialog lays it out inside
        // its own frame.
        dialog.setView(dialogView)
        dialog.show()
    }

    /**
     * 显示精度校准弹框
     */
    private fun showAccuracyCaliration() {
        val dialog = AlertDialog.Builder(activity).create()
        // This cancel listener gets 0 as its second argument, where the grade dialog's gets 1.
        val cancelClickListener = CancelClickListener(dialog, 0)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_caliration_accurate, null)
        val etSystolic = dialogView.findViewById<EditText>(R.id.et_jiaozhundiaolog_sbp)
        val etDiastolic = dialogView.findViewById<EditText>(R.id.et_jiaozhundiaolog_dbp)
        val tvCancel = dialogView.findViewById<View>(R.id.negtive)
        tvCancel.setOnClickListener(cancelClickListener)
        val tvCommit = dialogView.findViewById<View>(R.id.positive)
        // The confirm listener holds the same two EditText instances, the dialog and the activity,
        // so it can read what the user typed when the positive view is clicked.
        tvCommit.setOnClickListener(
            ConfirmClickListener(
                dialog,
                etSystolic, etDiastolic, activity, 1
            )
        )
        // Unlike the views above, `tvCancel` and `tvCommit` are cast without a nullable type, so
        // either one must be a ThemeTextView in this layout.
        if (activity.themeColor?.textColor != null) {
            (dialogView.findViewById<View>(R.id.ll_dialog) as LinearLayout?)!!.setBackgroundColor(
                ColorUtils.parseColor(
                    activity.themeColor?.backgroundColor
                )
            )
            (dialogView.findViewById<View>(R.id.tv_dialog) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.tv_dialog_systolic) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.tv_dialog_dlastollc) as ThemeTextView?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.textColor
                )
            )
            (dialogView.findViewById<View>(R.id.et_jiaozhundiaolog_sbp) as EditText?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.editTextColor
                )
            )
            (dialogView.findViewById<View>(R.id.et_jiaozhundiaolog_sbp) as EditText?)!!.setBackgroundColor(
                ColorUtils.parseColor(
                    activity.themeColor?.backgroundColor
                )
            )
            (dialogView.findViewById<View>(R.id.et_jiaozhundiaolog_dbp) as EditText?)!!.setTextColor(
                ColorUtils.parseColor(
                    activity.themeColor?.editTextColor
                )
            )
            (dialogView.findViewById<View>(R.id.et_jiaozhundiaolog_dbp) as EditText?)!!.setBackgroundColor(
                ColorUtils.parseColor(
                    activity.themeColor?.backgroundColor
                )
            )
            (tvCancel as ThemeTextView).setTextColor(ColorUtils.parseColor(activity.themeColor?.textColor))
            (tvCancel as ThemeTextView).setBackgroundColor(ColorUtils.parseColor(activity.themeColor?.backgroundColor))
            (tvCommit as ThemeTextView).setBackgroundColor(ColorUtils.parseColor(activity.themeColor?.backgroundColor))
        }
        // The window changes below run after `show()`, on the window of the dialog that is already
        // showing.
        dialog.show()
        // 允许弹框内的输入框获取焦点并弹出软键盘
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // With the window state set to visible, the soft keyboard is asked to appear when this
        // window gets focus.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Unlike the grade dialog, this replaces the window's whole content with `dialogView`. The
        // dialog's own title and button area are not shown, and the layout's `negtive` and
        // `positive` views serve as the buttons.
        dialog.window!!.setContentView(dialogView)
        dialog.window!!.setGravity(Gravity.CENTER)
        val imm =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // This toggles the keyboard, so it shows the keyboard if it is hidden. If the keyboard is
        // already up, the HIDE_NOT_ALWAYS flag lets it hide.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
