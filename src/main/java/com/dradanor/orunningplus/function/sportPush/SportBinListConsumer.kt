/*
 * Reads the response body as text, logs it, parses it as a format "1" answer, hides the loading
 * view and installs a new SportPushAdapter over its entries. ConfiguredSportBinListConsumer
 * inherits all of this unchanged.
 */
package com.dradanor.orunningplus.function.sportPush

import android.view.View
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.bean.ZdSportPushBinResponseFormatOne
import com.dradanor.orunningplus.utils.Logger
import com.google.gson.Gson
import io.reactivex.rxjava3.functions.Consumer
import okhttp3.ResponseBody

/** Shows the sport bin list of a FitCloud watch (from the app server or from a configured address). */
open class SportBinListConsumer(val activity: SportPushActivity) : Consumer<ResponseBody> {
    override fun accept(body: ResponseBody) {
        // An OkHttp body can be read only once, so the text is kept in json for both logging and
        // parsing.
        val json = body.string()
        Logger.log("sport bin list: $json")
        // Gson returns null for an empty body, and that gives an empty list instead of a crash.
        val list = Gson().fromJson(json, ZdSportPushBinResponseFormatOne::class.java)?.data ?: emptyList()
        activity.getMBind().loadingView.hide()
        activity.getMBind().loadingLayout.visibility = View.GONE
        activity.sportPushAdapter = SportPushAdapter(LayoutIds.item_sport_push, ArrayList<Any?>(list))
        activity.getMBind().rvSportPush.adapter = activity.sportPushAdapter
    }
}

/**
 * Same behaviour as its parent, used as its own type.
 */
class ConfiguredSportBinListConsumer(activity: SportPushActivity) : SportBinListConsumer(activity)
