package com.dradanor.orunningplus.function.dialSelect

import android.app.Activity
import com.dradanor.db.model.ZdDialModel
import com.dradanor.orunningplus.view.CommonDialog
import database.DatabaseHolder

/** Confirming deletes the watch face and shows the screen's list anew; both buttons close the dialog. */
class DeleteDialClickListener(
    private val dialog: CommonDialog,
    private val activity: Activity,
    private val item: ZdDialModel
) : CommonDialog.OnClickBottomListener {
    override fun onPositiveClick() {
        val dialId = item.dialId
        DatabaseHolder.db.writeBlocking {
            delete(query(ZdDialModel::class, "dialId == $0", dialId))
        }
        activity.recreate()
        dialog.dismiss()
    }

    override fun onNegtiveClick() {
        dialog.dismiss()
    }
}
