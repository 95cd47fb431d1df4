/*
 * Handles the OK and Cancel buttons of a calendar-related dialog shown on StartSportFragment. On
 * OK it clears the stored time plan and resets its reminder to 8:00, swaps the plan layouts, and
 * then either schedules reminders or asks again for calendar access. The fragment's binding and
 * its helper methods are the shared state; the dialog comes through the Ref holder, which must be
 * filled before any button is pressed.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref
import res.StringIds

class CalendarPermissionDialogListener(
    private val dialogHolder: Ref.ObjectRef<CommonDialog>, private val fragment: StartSportFragment
) : CommonDialog.OnClickBottomListener {
    override fun onCancelClick() {
        dialogHolder.element.dismiss()
    }

    override fun onOkClick() {
        // The time plan switch is turned off and the reminder goes back to hour 8, minute 0,
        // before any permission check, so these values are reset even when calendar access turns
        // out to be missing.
        SpUtils.put(false, "setting_switch_time_plan")
        SpUtils.put(false, "setting_switch_time_plan")
        SpUtils.put(8, "reminder_time_plan_hour")
        SpUtils.put(0, "reminder_time_plan_minute")
        with(fragment) {
            fragment.mBind.timePlanLayout.visibility = View.GONE
            fragment.mBind.noTimePlanLayout.visibility = View.VISIBLE

            // Both READ_CALENDAR and WRITE_CALENDAR must be not denied; if either one is denied,
            // the else branch runs.
            if (
                ContextCompat.checkSelfPermission(
                    mActivity,
                    Manifest.permission.READ_CALENDAR
                ) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(
                    mActivity, Manifest.permission.WRITE_CALENDAR
                ) != PackageManager.PERMISSION_DENIED
            ) {

                scheduleRemindersFromStart()
                //pass the calendar check,close plan
                SpUtils.put(false, "setting_switch_plan")
                SpUtils.put(false, "initialize_plan")
            } else {
                // With either calendar permission missing, the user sees a toast and
                // checkPermissions asks again, and nothing is scheduled.
                showToast(
                    AppContext.getContext().resources.getString(
                        StringIds.drive_syning_error
                    )
                )

                checkPermissions()
            }

            //如果关闭了权限，进行相应逻辑处理
            // 提示让出日历权限
        }
        // Runs on both branches, so the plan tip is hidden and the dialog is closed whatever the
        // permission outcome.
        fragment.mBind.planTipLayout.visibility = View.GONE
        dialogHolder.element.dismiss()
    }
}
