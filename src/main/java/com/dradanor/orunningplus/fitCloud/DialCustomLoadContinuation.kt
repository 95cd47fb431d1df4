/*
 * Fetches two lists of downloadable dial components, one after the other, and returns one of them
 * as a DialResult. Each request reads the stored lcd, tool-version and raw-version values and
 * picks a base URL from app configuration or the server URL. The coroutine then waits until
 * something resumes the continuation given to the Rx subscribers. Both requests always run, and
 * the "fit_cloud_gui" preference then picks which response fills the result. A non-zero error code
 * or an empty list in the chosen response throws UnSupportCustomException.
 */
package com.dradanor.orunningplus.fitCloud

import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.bean.DialInfoComplex
import com.dradanor.orunningplus.bean.FitCloudDialCustomInfo
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.RetrofitClient
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import rx.RxSchedulers as IoScheduler
import kotlin.coroutines.suspendCoroutine
import kotlin.coroutines.resumeWithException
import config.AppConfig
import rx.RxSchedulers as MainScheduler
import up.RealmModelWriter
import api.DialApi

/**
 * Loads the custom dial info and the dial GUI components and returns the dial components to download.
 *
 * @return [DialResult] returns all dial components to download
 */
suspend fun loadDialCustom(type: String): DialResult {
    // Read once and shared by the server-URL requests of both blocks, which send its valueMap and
    // crcValueMap.
    val serverParam = OSportApplication.defaultServerParameter

    // The coroutine stays suspended here until the continuation is resumed; the same continuation
    // goes to both the success and the error consumer, each with its own index.
    val dialInfoBeanFlow = suspendCoroutine<FitCloudDialCustomInfo> {
        // Missing preferences fall back to 0 for lcd and to empty strings for the versions, and
        // those defaults are sent as they are.
        val lcd =  (SpUtils.getInt("fit_cloud_lcd", 0))
        val toolVersion =  (SpUtils.getString("fit_cloud_tool_version", ""))
        val rawVersion =  (SpUtils.getString("fit_cloud_raw_version", ""))

        val country = RealmModelWriter.appConfig.getServerUrl()

        // When the configured dial URL passes isUrl, the request goes to the server URL; otherwise
        // the configured value plus a trailing slash becomes the base URL.
        if (ColorUtils.isUrl(AppConfig.getConfigValue("hetangsmart_dialcustom_url"))) {
            // Only a non-empty server URL beginning with "http" is used, and "https" also matches
            // that prefix; anything else fails the call at once with UnSupportCustomException.
            if (country.isNotEmpty() && ( country.startsWith("https") || country.startsWith("http"))) {
                // The network call runs on the io scheduler and its result is delivered on the
                // main thread.
                RetrofitClient.INSTANCE.createRetrofit(country).create(DialApi::class.java)
                    .getDialCustomInfo(rawVersion, lcd, toolVersion, serverParam.valueMap, serverParam.crcValueMap)
                    .subscribeOn(IoScheduler.io)
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(DialInfoContinuationConsumer(0, it), DialInfoContinuationConsumer(1, it))
            } else {
                it.resumeWithException(UnSupportCustomException())
            }

        } else {
            RetrofitClient.INSTANCE.createRetrofit(AppConfig.getConfigValue("hetangsmart_dialcustom_url") + "/")
                .create(DialApi::class.java)
                .getDialCustomInfoByLcd(lcd, toolVersion)
                .subscribeOn(IoScheduler.io)
                .observeOn(MainScheduler.mainThread())
                .subscribe(
                    DialInfoContinuationConsumer(2, it),
                    DialInfoContinuationConsumer(3, it)
                )
        }

    }

    // Starts only after the first block has resumed, so the two requests never overlap; unlike the
    // first request, the raw version is trimmed before it is sent.
    val dialCustomGuiBeanFlow = suspendCoroutine<DialInfoComplex> {
        val lcd = SpUtils.getInt("fit_cloud_lcd", 0)
        val toolVersion =SpUtils.getString("fit_cloud_tool_version", "")
        val rawVersion =  (SpUtils.getString("fit_cloud_raw_version", ""))
        Logger.printSimpleDebugLog("自定义表盘: lcd = $lcd")
        Logger.printSimpleDebugLog("自定义表盘: tool = $toolVersion+${rawVersion.trim()}")

        val countru = RealmModelWriter.appConfig.getServerUrl()

        if (ColorUtils.isUrl(AppConfig.getConfigValue("hetangsmart_dialcustomgui_url"))) {
            if (countru.isNotEmpty() && (countru.startsWith("https") || countru.startsWith("http"))) {
                RetrofitClient.INSTANCE.createRetrofit(countru).create(DialApi::class.java)
                    .getDialCustomGui(rawVersion.trim(), lcd, toolVersion,serverParam.valueMap, serverParam.crcValueMap)
                    .subscribeOn(IoScheduler.io)
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(
                        DialInfoContinuationConsumer(4, it),
                        DialInfoContinuationConsumer(5, it)
                    )
            } else {
                it.resumeWithException(UnSupportCustomException())
            }
        } else {
            val url = AppConfig.getConfigValue("hetangsmart_dialcustomgui_url")
            // An empty configured URL yields just "/" as the base URL; this path sends the
            // caller's type instead of the server parameters.
            RetrofitClient.INSTANCE.createRetrofit((if (url.isNotEmpty()) url else "") + "/")
                .create(DialApi::class.java)
                .getDialCustomGuiByType(rawVersion.trim(), lcd, toolVersion, type)
                .subscribeOn(IoScheduler.io)
                .observeOn(MainScheduler.mainThread())
                .subscribe(
                    DialInfoContinuationConsumer(6, it),
                    DialInfoContinuationConsumer(7, it)
                )
        }



    }

    var list = ArrayList<DialComponent>()
    Logger.printSimpleDebugLog("自定义表盘: ${dialInfoBeanFlow.toString()}+${dialInfoBeanFlow.errorCode}+${dialInfoBeanFlow.data}")
    Logger.printSimpleDebugLog("自定义表盘=: ${dialCustomGuiBeanFlow.data}")
    Logger.printSimpleDebugLog("自定义表盘3=:" + SpUtils.getBoolean("fit_cloud_gui", false))
    // Both responses are fetched whatever this flag says: true selects the GUI component list and
    // false selects the dial info list.
    if (SpUtils.getBoolean("fit_cloud_gui", false)) {
        if (dialCustomGuiBeanFlow.errorCode == 0 && dialCustomGuiBeanFlow.data.isNotEmpty()) {
            // Each GUI entry becomes a DialComponent from its name, bin URL and bin size, with the
            // size converted by toInt().
            list = dialCustomGuiBeanFlow.data.mapTo(ArrayList(dialCustomGuiBeanFlow.data.size)) {
                DialComponent(
                    it.name,
                    it.binUrl,
                    it.binSize.toInt(),
                )
            }
        } else {
            throw UnSupportCustomException()
        }
    } else {
        // Dial info entries use styleName as the component name and pass binSize unchanged.
        if (dialInfoBeanFlow.errorCode == 0 && dialInfoBeanFlow.data.isNotEmpty()) {
            list = ArrayList(dialInfoBeanFlow.data.size)
            Logger.printSimpleDebugLog("自定义表盘3:")
            dialInfoBeanFlow.data.forEach {
                list.add(
                    DialComponent(
                        it.styleName, it.binUrl, it.binSize
                    )
                )
                Logger.printSimpleDebugLog("自定义表盘2:${it.styleName}+ ${it.binUrl}+${it.binSize},=+${list}")
            }
        } else {
            throw UnSupportCustomException()
        }
    }
    return DialResult(list)
}
