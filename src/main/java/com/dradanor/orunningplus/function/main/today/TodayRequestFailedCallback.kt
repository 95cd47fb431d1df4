/*
 * Logs a failed request and hides the fragment's banner area, used as a no-argument function
 * value.
 */
package com.dradanor.orunningplus.function.main.today

import android.view.View
import com.dradanor.orunningplus.utils.Logger

class TodayRequestFailedCallback(private val fragment: TodayFragment) : () -> Unit {

    override fun invoke() {

            Logger.log("请求失败")
            fragment.mBind.bannerLayout.visibility= View.GONE
    }
}
