/*
 * Listener for the bottom buttons of a CommonDialog. It keeps the dialog so either button can
 * close it, and the activity so the OK button can start the system settings screen from it.
 */
package com.dradanor.orunningplus.base

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dradanor.orunningplus.view.CommonDialog

/** The Bluetooth permission dialog: cancel closes it, ok opens the app's system settings. */
class BlePermissionClickListener(private val dialog: CommonDialog, private val activity: BaseActivity<*>) :
    CommonDialog.OnClickBottomListener {

    override fun onCancelClick() {
        dialog.dismiss()
    }

    override fun onOkClick() {
        dialog.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The app-details settings screen reads which app to show from this "package:" URI, here
        // the activity's own package.
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
    }
}
