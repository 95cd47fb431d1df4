/*
 * Sends the user to this app's system settings page from a dialog, or closes the dialog. The
 * dialog is reached through the shared Ref holder, which lets the caller create this listener and
 * then fill the holder with the dialog it is attached to.
 */
package com.dradanor.orunningplus.function.main.startSport

import com.dradanor.orunningplus.utils.ColorUtils
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref

class AppSettingsDialogListener(
    private val dialogHolder: Ref.ObjectRef<CommonDialog>, private val activity: SportSelectModelActivity
) : CommonDialog.OnClickBottomListener {
    /**
     * Builds an application-details settings intent whose data is a "package:" URI naming this
     * app, starts it from the activity, and then dismisses the dialog, so the dialog is gone when
     * the user comes back.
     */
    override fun onOkClick() {
        Intent().also {
            it.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            it.data = Uri.parse("package:" + ColorUtils.getPackageName(AppContext.getContext()))
            activity.startActivity(it)
        }
        dialogHolder.element.dismiss()
    }

    override fun onCancelClick() {
        dialogHolder.element.dismiss()
    }
}
