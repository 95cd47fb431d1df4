package com.dradanor.orunningplus.function.welcome

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref

/** The storage permission dialog of the avatar step: cancel closes it, ok opens the app's settings. */
class PermissionDialogListener(private val dialogRef: Ref.ObjectRef<CommonDialog>, private val fragment: UserPhotoFragment) :
    CommonDialog.OnClickBottomListener {

    override fun onCancelClick() {
        dialogRef.element.dismiss()
    }

    override fun onOkClick() {
        dialogRef.element.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + fragment.requireContext().packageName)
        fragment.startActivity(intent)
    }
}
