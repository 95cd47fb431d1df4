/*
 * Handles the outcome of a Google Fit revoke attempt. It refreshes the activity's authorization
 * state, and saves the closed flag only when the code is 1. In every case it swaps the loading
 * views for the content views.
 */
package com.dradanor.orunningplus.function.googleFit

import android.view.View
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger

class GoogleFitRevokeCallback(private val activity: GoogleFitActivity) : (Int) -> Unit {

    /**
     * Google Fit取消授权的回调，保存同步状态并更新显示
     */
    override fun invoke(i: Int) {
        activity.updateAuthorizationState()

        //取消授权成功
        if (i == 1) {
            Logger.log("Google Fit 取消授权成功")
            SpUtils.put(false, "GOOGLE_FIT_IS_OPEN")    //保存Google Fit的授权状态为取消了授权
        }
        //授权取消失败
        else {
            Logger.log("Google Fit 取消授权失败")
        }

        //最后显示对应的状态，隐藏加载提示
        activity.mBind.llLoading.visibility = View.GONE
        activity.mBind.llContent.visibility = View.VISIBLE
        activity.mBind.loading.visibility = View.GONE
        activity.mBind.content.visibility = View.VISIBLE
    }
}
