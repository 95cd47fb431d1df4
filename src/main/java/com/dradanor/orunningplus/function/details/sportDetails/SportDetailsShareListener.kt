/*
 * Connects a CommonDialog's two buttons to image sharing. Cancel only closes the dialog; OK passes
 * the bitmap held in bitmapRef to ShareUtils from the SportDetailsActivity, then closes the
 * dialog.
 */
package com.dradanor.orunningplus.function.details.sportDetails

import android.graphics.Bitmap
import com.dradanor.orunningplus.utils.ShareUtils
import com.dradanor.orunningplus.view.CommonDialog
import kotlin.jvm.internal.Ref

class SportDetailsShareListener(val dialog: CommonDialog, val bitmapRef: Ref.ObjectRef<*>, val activity: SportDetailsActivity) : CommonDialog.OnClickBottomListener {

    override fun onCancelClick() {
        dialog.dismiss()
    }

    override fun onOkClick() {
        // The cast needs bitmapRef.element to already hold a non-null Bitmap when OK is tapped.
        ShareUtils.shareImage(activity, bitmapRef.element as Bitmap)
        dialog.dismiss()
    }
}
