/*
 * Function object that passes BannerHelper's mBannerBean to onSuccess when set, else calls
 * onFailure; its () -> Unit type matches init's onComplete parameter.
 */
package com.dradanor.orunningplus.view.superbanner.view

import com.dradanor.db.model.BannerModel
import com.dradanor.orunningplus.utils.Logger

private class TodayBannerFallback(
    private val helper: BannerHelper,
    private val onSuccess: (BannerModel) -> Unit,
    private val onFailure: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (helper.mBannerBean != null) {
            Logger.debug("getTodayBanner成功！！")
            onSuccess(helper.mBannerBean!!)
        } else {
            Logger.debug("getTodayBanner失败！！")
            onFailure()
        }
    }
}
