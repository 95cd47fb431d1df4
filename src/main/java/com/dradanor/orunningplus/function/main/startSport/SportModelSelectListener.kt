/*
 * Handles taps on the sport-mode list of SportSelectModelActivity and permissions that the user
 * refuses. A tap stores the chosen sport mode and GPS flag on the activity and then shows a
 * confirm dialog, whose buttons are handled by UserInfoQuery with the fine-location permission. A
 * refusal shows a dialog that sends the user to the app settings through
 * AppSettingsDialogListener.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.Manifest
import android.view.View
import permissions.PermissionDeniedCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.Logger as PermissionLog
import com.permissionx.guolindev.request.ExplainScope as PermissionScope
import res.StringIds

class SportModelSelectListener(private val activity: SportSelectModelActivity) :
    BaseQuickAdapter.OnItemClickListener, PermissionDeniedCallback {
    /**
     * Reads the first entry of the denied list, so the list must not be empty.
     */
    override fun onPermissionsDenied(scope: PermissionScope, list: ArrayList<String>) {
        PermissionLog.log("未申请的权限： ", list)
        val title = ResourceUtils.getString(StringIds.reminder)
        val content =
            ResourceUtils.getString(StringIds.permission_location_custom_description)
        // The calendar wording is used only when READ_CALENDAR is the first denied permission; any
        // other first entry gets the location wording.
        val description = if (list[0] == Manifest.permission.READ_CALENDAR)
            ResourceUtils.getString(StringIds.permission_calendar_custom_description) else content
        // The Ref holder is created empty and filled with the dialog right away, so the settings
        // listener attached below can dismiss the same dialog later.
        val dialogHolder = Ref.ObjectRef<CommonDialog>()
        dialogHolder.element = activity.getDialog(activity, title, description).setNegtive(
            ResourceUtils.getString(StringIds.picture_cancel)
        ).setPositive(ResourceUtils.getString(StringIds.picture_go_setting))

        with(activity) {
            setDiologColor(dialogHolder.element)
        }
        dialogHolder.element.setOnClickBottomListener(
            AppSettingsDialogListener(dialogHolder, activity)
        )
        dialogHolder.element.show()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Items are assumed to be SportModel; the cast fails for any other item type.
        val item = adapter.data[position] as SportModel
        Logger.info("选择运动  SportItemBean  $item")
        // The mode and GPS flag are set before the dialog appears, so they stay set even if the
        // user cancels it.
        activity.sportMode = item.type
        activity.selectGps = item.isGps
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        val title = AppContext.getContext().resources.getString(StringIds.reminder)
        val content = AppContext.getContext().resources.getString(StringIds.sport_transfer_tip)
        val dialog = activity.getDialog(activity, title, content)
        with(activity) {
            setDiologColor(dialog)
        }
        dialog.setOnClickBottomListener(UserInfoQuery(activity, permissions, dialog))
            .show()
    }
}
