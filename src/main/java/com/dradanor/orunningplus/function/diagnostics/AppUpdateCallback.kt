/*
 * Receives the Play app-update info for DiagnosticsActivity and writes the outcome into its fields
 * and app icon: either a flickering icon that opens the update screen, or the ok drawable. It then
 * marks the app check done and asks the activity to save the result.
 */
package com.dradanor.orunningplus.function.diagnostics

import android.content.Intent

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.dradanor.orunningplus.utils.Logger as LogTag

class AppUpdateCallback(private val activity: DiagnosticsActivity) : (AppUpdateInfo) -> Unit {
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        //有可用更新且允许更新
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
            LogTag.d("可以更新")

            activity.mBind.ivApp.background = activity.fixFeedDrawable
            activity.setFlickerAnimation(activity.mBind.ivApp)
            activity.mBind.ivApp.setOnClickListener {
                activity.startActivity(Intent(activity, DiagnosticsUpdatedActivity::class.java))
            }

            activity.appUpToDate = false
        } else {
            activity.appUpToDate = true
            activity.mBind.ivApp.background = activity.okDrawable
            activity.mBind.ivApp.animation = null
        }
        // Set before the call, since onChecksComplete saves only when this flag and deviceChecked
        // are both true.
        activity.appUpdateChecked = true
        activity.onChecksComplete()
    }
}
