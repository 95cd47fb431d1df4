package com.dradanor.orunningplus.function.main.clockface.mvp

import com.dradanor.db.model.WatchfaceRequestRecordModel
import com.dradanor.orunningplus.bean.WatchfaceBaseResponse
import com.dradanor.orunningplus.bean.WatchfaceCategoryResponse
import com.dradanor.orunningplus.bean.WatchfaceResponse
import io.realm.kotlin.MutableRealm

/** Puts the store's watch face categories into data, for the page. */
class CategoryListTransaction(private val response: WatchfaceCategoryResponse, private val data: ArrayList<Any>) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        data.addAll(response.data)
    }
}

/** Puts the store's watch faces into data, for the page. */
class WatchfaceListTransaction(private val response: WatchfaceResponse, private val data: ArrayList<Any>) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        data.addAll(response.data)
    }
}

/**
 * Keeps the store's answer for the watch (by MAC) with the time it was fetched, replacing the one
 * kept before, and gives back the answer to read.
 */
class ResponseRecordTransaction(
    private val record: WatchfaceRequestRecordModel?,
    private val wrapper: WatchfaceBaseResponse,
    private val mac: String,
    private val responseJson: String,
    private val updateTime: Long
) : (MutableRealm) -> String {
    override fun invoke(realm: MutableRealm): String {
        val stored = record?.let { realm.findLatest(it) }
            ?: realm.copyToRealm(WatchfaceRequestRecordModel().apply { mac = this@ResponseRecordTransaction.mac })
        stored.responseJson = responseJson
        stored.updateTime = updateTime
        return responseJson
    }
}
