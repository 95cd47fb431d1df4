/*
 * Receives the result of an OkHttp banner request, logs success when a body is present and logs
 * the exception on failure.
 */
package com.dradanor.orunningplus.view.superbanner.view

import com.dradanor.orunningplus.utils.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class BannerRequestCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Logger.error("请求banner失败：" + e)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.body != null) {
            try {
                Logger.debug("请求banner成功！！")
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
        // The response is closed on every onResponse path, whether or not a body arrived.
        response.close()
    }
}
