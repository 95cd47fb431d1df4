/*
 * Saves the phone notification switch under the package name of the app that handles dial intents.
 */
package com.dradanor.orunningplus.function.notification

import android.content.Intent
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.utils.Logger

class DialCallFunction(
    private val activity: NotifiManagerActivity,
) : Function1<Boolean, Unit> {

    override fun invoke(isEnable: Boolean) {
        Logger.log("执行电话函数")
        // Falls back to the action string itself as the key when no activity resolves ACTION_DIAL.
        var packageName = Intent.ACTION_DIAL
        val intent = Intent(Intent.ACTION_DIAL)
        val resolve =
            AppContext.getContext().getPackageManager().resolveActivity(intent, 0)
       if (resolve != null){
           packageName = resolve.activityInfo.packageName
       }
       activity.saveSwitch(packageName, isEnable)
    }

}
