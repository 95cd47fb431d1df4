package api

import com.dradanor.orunningplus.utils.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Logs how a report to the server went; nothing else depends on it. */
class ResultCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Logger.debug("上报结果 ${response.code()}")
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Logger.error(t)
    }
}
