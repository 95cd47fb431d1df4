/*
 * Adapts a Void-result success listener to GoogleFitRevokeCallback by logging and passing result
 * code 1.
 */
package com.dradanor.orunningplus.function.googleFit

import com.dradanor.orunningplus.utils.Logger

class RevokeSuccessCallback(private val func: GoogleFitRevokeCallback) : (Void?) -> Unit {

    override fun invoke(v: Void?) {
        Logger.log("取消授权成功")
        func(1)
    }
}
