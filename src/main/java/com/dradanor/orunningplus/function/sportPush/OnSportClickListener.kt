/*
 * Kind 1 marks the push as running, disables the push button and downloads the sportPushTag
 * address into a new folder named by the current time. FitCloudDownloadCallback with kind 4 takes
 * over; SportPushUiTask frees the button again after a failure.
 */
package com.dradanor.orunningplus.function.sportPush

import android.view.View
import com.dradanor.orunningplus.fitCloud.FitCloudDownloadCallback
import com.dradanor.orunningplus.utils.Logger
import constants.AppKeys
import kotlin.jvm.internal.Ref

/** Kind 0 leaves the screen (as the back key does), kind 1 downloads the chosen sport file and pushes it. */
class OnSportClickListener(val activity: SportPushActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(0, 0))
            return
        }
        // With no chosen file nothing happens, and the button stays enabled.
        val url = activity.sportPushTag ?: return
        activity.isPushing = true
        activity.getMBind().btnPush.isEnabled = false
        activity.getMBind().btnPush.isSelected = false
        // The folder path travels to the callback inside a Ref holder.
        val dir = Ref.ObjectRef<String>().apply { element = "${AppKeys.rootDir}/SportPush/${System.currentTimeMillis()}" }
        Logger.fileDownloader().download(url, dir.element, FitCloudDownloadCallback(activity, dir, 4))
    }
}
