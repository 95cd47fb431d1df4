/*
 * Serves as the OkHttp callback for two requests and as a map tap listener, casting activity to
 * the type each path needs, so kind and activity type must match or a ClassCastException follows.
 * Kind 0 stores the raw body in ConnectActivity.webResponse. Other kinds parse a sport push
 * response; format "1" is written to Realm through SportPushTransaction and shown through
 * SportListStep. On request failure or a parse error, the SportPushModel rows already stored with
 * isZdSport true are shown instead.
 */
package com.dradanor.orunningplus.function.connect

import com.google.gson.Gson
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.SportPushModel
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.SportPushBaseResponse
import com.dradanor.orunningplus.bean.ZdSportPushBinResponseFormatOne
import com.dradanor.orunningplus.bean.ZdSportPushBinResponseFormatTwo
import com.dradanor.orunningplus.function.sportPush.SportPushActivity
import com.dradanor.orunningplus.function.sportPush.SportPushActivityRunnable
import com.dradanor.orunningplus.function.sportPush.SportPushListRunnable
import com.dradanor.orunningplus.function.sportPush.SportPushTransaction
import com.dradanor.orunningplus.manager.BPRepository
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.function.trajectory.AutomaticPlanningSearchFirstActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import event.EventMessage
import java.io.IOException

class SportPushCallback(val activity: BaseActivity<*>, val kind: Int) : Callback, GoogleMap.OnMapClickListener {


    /**
     * OkHttp calls this off the main thread, which is why the list updates below go through
     * runOnUiThread.
     */
    override fun onFailure(call: Call, e1: IOException) {
        when (kind) {
            0 -> {
                Logger.debug("请求失败")
            }

            else -> {
                Logger.error("请求失败：$e1")
                // $0 is bound to true, so only rows stored with isZdSport true are read.
                val position = CommonHelpers.queryRealmList(
                    DatabaseHolder.db,
                    SportPushModel::class,
                    "isZdSport == \$0",
                    arrayOf<Any?>(true)
                )
                CommonHelpers.logMessage("输出positionposition=", position)
                val sportPushActivity = activity as SportPushActivity
                sportPushActivity.runOnUiThread(SportPushListRunnable(sportPushActivity, position, 1))
                // The list runnable is always posted with mode 1; an empty result also posts
                // SportPushActivityRunnable with mode 2.
                if (position.isEmpty()) {
                    sportPushActivity.runOnUiThread(SportPushActivityRunnable(sportPushActivity, 2))
                }
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A null body does nothing at all: no field is set, no list is shown and no completion
        // event is posted.
        response.body?.let { body ->
            when (kind) {
                0 -> {
                    val connectActivity = activity as ConnectActivity
                    try {
                        // body.string() reads the whole body, which can be read only once; on a
                        // read error the exception is logged and webResponse keeps its old value.
                        connectActivity.webResponse = body.string()
                        Logger.debug("网页返回")
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }

                else -> {
                    val sportPushActivity = activity as SportPushActivity
                    try {
                        Logger.debug("请求成功！！")
                        val jsonResponse = body.string()
                        val gson = Gson()
                        Logger.debug("请求成功: $jsonResponse")

                        // format is compared as a string, so only "1" and "2" take a branch, and
                        // any other value still logs and posts the completion event. If parsing
                        // yields null, reading format throws and the stored-list fallback runs.
                        val gsonTest = gson.fromJson(jsonResponse, SportPushBaseResponse::class.java)
                        if (gsonTest.format == "2") {
                            Logger.debug("")
                            val gsonTestTwo = gson.fromJson(
                                jsonResponse,
                                ZdSportPushBinResponseFormatTwo::class.java
                            )

                        }
                        else if (gsonTest.format == "1") {
                            BPRepository.reset()
                            val gsonTestOne = gson.fromJson(
                                jsonResponse,
                                ZdSportPushBinResponseFormatOne::class.java
                            )
                            // writeBlocking waits on this thread until the transaction commits, so
                            // the queryList(true) call after reset() and the write runs only after
                            // the commit.
                            DatabaseHolder.db.writeBlocking(
                                SportPushTransaction(gsonTestOne)
                            )
                            val position = BPRepository.queryList(true)
                            Logger.debug("输出position" + "position=${position}")
                            sportPushActivity.runOnUiThread(
                                androidx.room.SportListStep(gsonTestOne, sportPushActivity, 28, position)
                            )
                        }
                        Logger.debug("运动推送：${gsonTest}")
                        Logger.debug("运动推送：${gsonTest.data}")
                        // Posted only when nothing above threw, whichever format branch ran.
                        EventBus.getDefault()
                            .post(EventMessage("zd_sport_response_accomplish"))
                    } catch (e: Exception) {
                        Logger.error(e)
                        val position = CommonHelpers.queryRealmList(
                            DatabaseHolder.db,
                            SportPushModel::class,
                            "isZdSport == \$0",
                            arrayOf<Any?>(true)
                        )
                        Logger.debug("输出position" + "position=${position}")
                        // This is the same stored-list fallback as onFailure, but with mode 0 and
                        // without the empty-list check.
                        sportPushActivity.runOnUiThread(SportPushListRunnable(sportPushActivity, position, 0))
                    }
                }
            }
        }
    }

    /** A tap on the route search map (kind 3) moves the position marker to the tapped point. */
    override fun onMapClick(latLng: LatLng) {
        val searchActivity = activity as AutomaticPlanningSearchFirstActivity
        // onMapClick never checks kind; the previous marker, if there is one, is removed before a
        // marker is shown at the tapped point.
        searchActivity.myLocationMarker?.remove()
        searchActivity.showLocationMarker(latLng)
    }
}
