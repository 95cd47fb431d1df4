/*
 * Runs when a request fails, logging it and hiding the fragment's loading view.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.view.View

import com.dradanor.orunningplus.utils.Logger

class RequestFailedAction(val fragment: IcTodaySpecificFragment) : () -> Unit {
    override fun invoke() {
        Logger.log("请求失败")
        fragment.mBind.loadingView.visibility = View.GONE
    }
}
