/*
 * Serves the watch-face list for the connected watch. loadDialList finds the stored record for the
 * watch's MAC, then asks the server at the Remote Config address "dial_preview_url". When that
 * address is not an http one, or when the request fails, it shows the stored JSON instead. Both
 * fallbacks end in onDialData, which turns the faces into DialSelectItems, ticks them against the
 * stored current id and passes them to the callback kept from loadDialList.
 */
package com.dradanor.orunningplus.function.dialSelect

import com.dradanor.db.model.FixWatchfaceRequestRecordModel
import com.dradanor.orunningplus.bean.CommonServerParameter
import com.dradanor.orunningplus.bean.DialBean
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.RetrofitClient
import com.dradanor.orunningplus.utils.SpUtils
import com.google.gson.Gson
import com.obvelio.fundo.dfu.findFirst
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import database.DatabaseHolder
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.RxSchedulers

/**
 * The watch faces of the connected watch: the server's answer for the watch's address is kept
 * (DialDataConsumer) and used again while its digest is unchanged, or when the server cannot be
 * reached. The current face is kept under "CURRENT_DIAL_ID".
 */
class DialSelectPresenterImpl : DialPreviewView, DialDataTarget {
    /**
     * Kept so that answers arriving later on the main thread reach the screen. While it is null,
     * onDialData builds the list and drops it.
     */
    private var callback: DialSelectLoadCallback? = null

    interface DialPreviewService {
        @GET("dial/preview")
        fun getDialPreview(
            @QueryMap values: Map<String, String>, @QueryMap crc: Map<String, String>, @Query("mac") mac: String
        ): Observable<DialBean>
    }

    override fun loadDialList(callback: DialSelectLoadCallback) {
        this.callback = callback
        val mac = DeviceManager.getMac()
        val record = DatabaseHolder.db.findFirst(FixWatchfaceRequestRecordModel::class, "mac == $0", mac)
        // Any exception from Remote Config gives an empty address. An empty address fails the http
        // check below, so the stored record is shown.
        val baseUrl = runCatching { FirebaseRemoteConfig.getInstance().getString("dial_preview_url") }.getOrDefault("")
        if (!baseUrl.startsWith("http")) {
            showRecord(record)
            return
        }
        val parameter = CommonServerParameter()
        RetrofitClient.INSTANCE.createRetrofit(baseUrl).create(DialPreviewService::class.java)
            .getDialPreview(parameter.valueMap, parameter.crcValueMap, mac)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(DialDataConsumer(record ?: FixWatchfaceRequestRecordModel(), this, mac, 0)) { e ->
                Logger.error(e)
                // On a network or parse error the stored record is shown. With no record this is
                // an empty list.
                showRecord(record)
            }
    }

    private fun showRecord(record: FixWatchfaceRequestRecordModel?) {
        val json = record?.dialJson
        // A missing record or empty JSON gives an empty list, which still goes through onDialData,
        // so the grid is cleared rather than left stale.
        val data = if (json.isNullOrEmpty()) emptyList() else Gson().fromJson(json, DialBean::class.java).data
        onDialData(data)
    }

    override fun onDialData(data: List<DialBean.DataBean>) {
        val current = SpUtils.getLong("CURRENT_DIAL_ID", 0L)
        // Each face gets type 0 and is ticked when its id equals the stored one. For example, with
        // a stored id of 42, only the face with id 42 is ticked. With the default 0, no face is
        // ticked unless one has id 0.
        val items = data.map { DialSelectItem(it.id.toLong(), 0, it.name, it.imgUrl, it.id.toLong() == current) }
        callback?.invoke(items)
    }

    override fun selectDial(dialId: Long) {
        // onDialData reads this key back, so the chosen face is ticked the next time the list
        // loads.
        SpUtils.put(dialId, "CURRENT_DIAL_ID")
    }
}
