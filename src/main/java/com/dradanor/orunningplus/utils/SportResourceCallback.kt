/*
 * OkHttp callback for the two sport resource downloads, chosen by kind: 0 handles image data and
 * any other value handles OSD strings. Each success path reads the body once and accepts only a
 * JSON object. It then stores the parsed result in a RequestHelper field, upserts the raw JSON
 * into Realm with a blocking write, and calls onDone last. Non-object JSON and any exception end
 * without calling onDone.
 */
package com.dradanor.orunningplus.utils

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.dradanor.db.model.SportPushImageUrlModel
import com.dradanor.db.model.SportPushOSDModel
import com.dradanor.orunningplus.bean.SportPushImageData
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import io.realm.kotlin.ext.query

/**
 * 运动资源请求的网络回调：解析返回的 JSON 并写入数据库，写入后调用 onDone。
 * @param onDone 数据写入完成回调
 * @param kind 回调类型：0-运动图片数据，其他-OSD 数据
 */
internal class SportResourceCallback (
    private val onDone: () -> Any?,
    private val kind: Int // 0 普通数据/图片, 1 OSD数据
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Both kinds only log the failure; onDone is not called and nothing is retried.
        when(kind) {
            0 -> Logger.error("请求失败：$e")
            else -> Logger.error("请求失败：$e")
        }
    }

    override fun onResponse(call: Call, response: Response) {
        when(kind) {
            0 -> {
                //  图片数据请求回调
                response.body?.let { body ->
                    Logger.debug("请求成功！！ 运动图片数据: $body", "SportResourceUtils")
                    try {
                        val json = body.string()
                        // A body that is not JSON throws into the catch below. Valid JSON that is
                        // not an object, such as an array, is ignored without writing.
                        if (JsonParser.parseString(json).isJsonObject) {
                            RequestHelper.pushImageData =
                                Gson().fromJson(json, SportPushImageData::class.java)
                            Logger.info("运动推送图片数据：${RequestHelper.pushImageData}")

                            // 先查询 imageUrlBean
                            val imageUrlBean = DatabaseHolder.db.query<SportPushImageUrlModel>().find().firstOrNull()
                            // 执行写入事务，完成后回调通知
                            DatabaseHolder.db.writeBlocking(SportImageUrlWriter(imageUrlBean, json))
                            onDone()
                        }
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
            }

            else -> {
                //  OSD数据请求回调
                response.body?.let { body ->
                    Logger.info("请求成功！！ OSD: $body")
                    try {
                        val json = body.string()
                        if (JsonParser.parseString(json).isJsonObject) {
                            // The OSD body has to map onto HashMap<String, String>; nested objects
                            // or arrays make Gson throw, and the catch below skips the write.
                            RequestHelper.params =
                                Gson().fromJson(json, object : TypeToken<HashMap<String, String>>() {}.type)

                            // Atualiza o banco OSD com esse idioma（pt/zh-CN etc.）
                            val locale = Locale.getDefault()
                            val language = locale.language
                            // Only Chinese and Portuguese keep the country: zh_CN gives "zh-CN",
                            // pt_BR gives "pt-BR", and en_US gives "en".
                            val osdLanguage = if (language == "zh" || language == "pt")
                                language + '-' + locale.country else language

                            // The record for that language tag is looked up first and handed to
                            // SportOsdWriter, which inserts or updates it.
                            val osdBean = DatabaseHolder.db
                                .query<SportPushOSDModel>("lang == $0", osdLanguage)
                                .find()
                                .firstOrNull()

                            DatabaseHolder.db.writeBlocking(
                                SportOsdWriter(osdBean, osdLanguage, json)
                            )
                            onDone()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
