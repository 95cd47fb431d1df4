/*
 * Handles the two buttons of a CommonDialog: cancel only dismisses it, while OK opens the system
 * app-details settings screen for this package and then dismisses.
 */
package com.dradanor.orunningplus.base

import com.dradanor.orunningplus.utils.ColorUtils
import android.content.Intent
import android.net.Uri
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref

class AppSettingsDialogListener(@JvmField val dialogRef: Ref.ObjectRef<CommonDialog>,
    @JvmField val activity: BaseActivity<*>) : CommonDialog.OnClickBottomListener {
  public override fun onCancelClick(): Unit {
    // The dialog is read through the reference at click time, so it must be assigned before a
    // button is pressed.
    dialogRef.element.dismiss()
  }

  public override fun onOkClick(): Unit {
    val intent = Intent()
    val action = "android.settings.APPLICATION_DETAILS_SETTINGS"
    intent.setAction(action)
    val utils = ColorUtils
    val context = AppContext.getContext()
    val packageUri = "package:${utils.getPackageName(context)}"
    val data = Uri.parse(packageUri)
    intent.setData(data)
    activity.startActivity(intent)
    dialogRef.element.dismiss()
  }
}
