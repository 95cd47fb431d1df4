/*
 * Logs a message and hides the fragment's loading layout when a request fails.
 */
package com.dradanor.orunningplus.function.main.todayCircle

import android.view.View
import com.dradanor.orunningplus.utils.Logger

class HideViewOnFailure(private val fragment: TodayCircleFragment) : () -> Unit {
    override fun invoke() {
        Logger.log("请求失败")
        fragment.mBind.loadingLayout.setVisibility(View.GONE)
    }
}
