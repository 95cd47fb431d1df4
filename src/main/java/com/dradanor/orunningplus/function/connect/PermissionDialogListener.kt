/*
 * Handles the two buttons of the permission dialog built in ConnectActivityHandler. Cancel
 * dismisses the dialog and finishes ConnectActivity; OK opens this app's system details settings
 * screen through a "package:" URI and then dismisses it. dialogRef.element is read when the button
 * is clicked.
 */
package com.dradanor.orunningplus.function.connect

import com.dradanor.orunningplus.utils.ColorUtils
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref

/**
 * 权限设置对话窗监听器
 */
class PermissionDialogListener(val dialogRef: Ref.ObjectRef<CommonDialog>, val activity: ConnectActivity) : CommonDialog.OnClickBottomListener {

    override fun onCancelClick() {
        dialogRef.element.dismiss()
        activity.finish()
    }

    override fun onOkClick() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.parse("package:" + ColorUtils.getPackageName(AppContext.getContext()))
        activity.startActivity(intent)
        dialogRef.element.dismiss()
    }
}
