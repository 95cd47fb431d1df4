package com.dradanor.orunningplus.function.googleDrive

import com.dradanor.orunningplus.view.CommonDialog

/** OK on the login prompt starts the Google sign-in. */
class LoginDialogListener(private val dialog: CommonDialog, private val activity: GoogleDirveActivity) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        activity.signIn()
    }

    override fun onCancelClick() = dialog.dismiss()
}

/** OK on the logout prompt signs out and shows the login row again. */
class LogoutDialogListener(private val dialog: CommonDialog, private val activity: GoogleDirveActivity) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        activity.signOut()
    }

    override fun onCancelClick() = dialog.dismiss()
}

/** The "syncing" notice: either button closes it. */
class SyncingDialogListener(private val dialog: CommonDialog) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() = dialog.dismiss()

    override fun onCancelClick() = dialog.dismiss()
}

/** The delete prompt: either button closes it. */
class DeleteDialogListener(private val dialog: CommonDialog) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() = dialog.dismiss()

    override fun onCancelClick() = dialog.dismiss()
}
