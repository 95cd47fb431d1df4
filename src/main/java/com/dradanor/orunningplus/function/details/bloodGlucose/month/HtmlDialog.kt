package com.dradanor.orunningplus.function.details.bloodGlucose.month

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.dradanor.orunningplus.OSportApplication

/** Shows this string resource, read as HTML, in a dialog over the current screen; float lets a touch outside close it. */
fun Int.showHtmlTextOnMaterialDialog(float: Boolean) {
    val activity = OSportApplication.getInstace().mCurrentActivity as? Activity ?: return
    AlertDialog.Builder(activity)
        .setMessage(HtmlCompat.fromHtml(activity.getString(this), HtmlCompat.FROM_HTML_MODE_LEGACY))
        .setCancelable(float)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
