/*
 * Handles the response to a sport-resource URL request by parsing it into a SportUrlBean and
 * storing its three URLs in RequestHelper. It compares them with the first stored
 * SportPushUrlModel and queues a follow-up download for each URL that changed or was forced by the
 * constructor flags. It then records the sport key through SportUrlWriter and saves the current
 * time and device name in SpUtils. Failures and parse errors are only logged, with no retry.
 */
package com.dradanor.orunningplus.utils

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dradanor.db.model.SportPushUrlModel
import com.dradanor.orunningplus.ComponentFactory
import com.dradanor.orunningplus.bean.SportUrlBean
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.ManagerLambdas
import database.DatabaseHolder
import io.realm.kotlin.ext.query
import app.net.RequestUtils.buildRequest
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response

class SportResourceCallback2(
    private val sportKey:String,
    private val forceRefresh: Boolean,
    private val forceBinRefresh: Boolean) : Callback {
    /**
     * Passed to the follow-up download of the RequestHelper.userId URL along with the value 1.
     */
    private val callback: () -> Any? = ComponentFactory.errorRetryAction

    override fun onFailure(call: Call, e: IOException) {
        Logger.e("请求失败："+e)
    }

    override fun onResponse(call: Call, response: Response) {
        response.body?.let {
            Logger.dTag("请求成功！-！", "SportResourceUtils")
            try {
                it.string().also { str ->
                    if (!JsonParser.parseString(str).isJsonObject) {
                        // A body that is not a JSON object ends handling silently, leaving
                        // RequestHelper, the database and SpUtils unchanged.
                        return
                    }
                    Logger.dTag("请求运动链接：$str", "SportResourceUtils")
                    var sportUrlBean = Gson().fromJson(str, SportUrlBean::class.java)
                    Logger.dTag("请求返回结果：${sportUrlBean.getSportModeICON_url}", "SportResourceUtils")
                    Logger.dTag("请求返回结果：${sportUrlBean.getSportModeBIN_url}", "SportResourceUtils")
                    Logger.dTag("请求返回结果：${sportUrlBean.getSportModeOSD_url}", "SportResourceUtils")
                    // The ICON URL goes into token, the OSD URL into userId and the BIN URL into
                    // language; a missing field becomes an empty string.
                    RequestHelper.token = sportUrlBean.getSportModeICON_url?: ""

                    RequestHelper.userId = sportUrlBean.getSportModeOSD_url?:""

                    RequestHelper.language = sportUrlBean.getSportModeBIN_url?:""
                    val db = DatabaseHolder.db
                    val oldModel = db.query<SportPushUrlModel>().find().firstOrNull()
                    var forceICONRefresh = false
                    var forceOSDRefresh = false
                    if (oldModel != null) {
                        // A change is detected by comparing stored values with the new ones,
                        // userId against d() and token against c().
                        forceOSDRefresh = oldModel.d() != RequestHelper.userId
                        forceICONRefresh = oldModel.c() != RequestHelper.token
                    } else {
                        // With no stored model, both downloads are queued.
                        forceOSDRefresh = true
                        forceICONRefresh = true
                    }
                    // forceRefresh or a changed userId URL triggers its download.
                    if (forceRefresh || forceOSDRefresh) {
                        val osdRequest = buildRequest(RequestHelper.userId, true)
                        OkHttpClient().newCall(osdRequest.build())
                            .enqueue(SportResourceCallback(callback, 1))
                    }
                    // forceBinRefresh or a changed token URL triggers the download handled by
                    // ManagerLambdas.sportIconCallback with the value 0.
                    if (forceBinRefresh||forceICONRefresh) {
                        val iconRequest = buildRequest(RequestHelper.token, true)
                        OkHttpClient().newCall(iconRequest.build())
                            .enqueue(SportResourceCallback(ManagerLambdas.sportIconCallback, 0))
                    }

                    // The write runs after both downloads are only queued, so it does not wait for
                    // them to finish.
                    DatabaseHolder.db.writeBlocking(SportUrlWriter(sportKey))
                    // Stored in seconds, not milliseconds.
                    val currentTime = System.currentTimeMillis()/1000
                    SpUtils.put(currentTime, "sport_mode_shielding_time")
                    val deviceName = DeviceManager.instance.getCurrentDevice().getName()
                    SpUtils.put(deviceName, "sport_model_device")

                }
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }
}
