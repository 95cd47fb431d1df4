/*
 * Logs a failure message and hides the fragment's banner container when invoked with no data.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.view.View
import com.dradanor.orunningplus.utils.Logger

class RequestFailedCallback(private val fragment: TodaySpecificFragment) :
    () -> Unit {

    override fun invoke() {
        Logger.log("请求失败")
        fragment.mBind.bannerContainer.visibility = View.GONE
    }

}
