/*
 * Fetches the list of downloadable watch faces for the connected device and passes it to the
 * attached TodayView. loadDialList is the entry point. It branches on
 * DeviceManager.getDeviceType() and either hands the work to a device manager (paged loading on
 * BluetoothManager2, market dials on VeepooManager) or calls a dial server through Retrofit with
 * Rx scheduling. parseResponse writes a raw JSON response through a Realm transaction and sends
 * the result to handleWatchfaceResponse or handleCategoryResponse according to its format field.
 * loadMore and the CRP branch share pageIndex, and lastRequestTime throttles loadClockDial.
 */
package com.dradanor.orunningplus.function.main.clockface.mvp

import api.DialApi
import com.google.gson.Gson
import com.dradanor.db.model.WatchfaceRequestRecordModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.ToastRunnable
import com.dradanor.orunningplus.bean.CommonServerParameter
import com.dradanor.orunningplus.bean.WatchfaceBaseResponse
import com.dradanor.orunningplus.bean.WatchfaceCategoryResponse
import com.dradanor.orunningplus.bean.WatchfaceResponse
import com.dradanor.orunningplus.function.main.clockface.WatchfaceApi
import com.dradanor.orunningplus.function.main.today.mvp.MvpPresenter
import com.dradanor.orunningplus.function.main.today.mvp.TodayView
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.BluetoothManager2
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.manager.VeepooManager
import com.dradanor.orunningplus.manager.VeepooWatchDevice
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.RetrofitClient
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.isValidUrl
import config.AppConfig
import database.DatabaseHolder
import res.StringIds
import rx.RxSchedulers as IoScheduler
import common.ToastUtils
import rx.RxSchedulers as MainScheduler

class WatchfaceDialPresenter : MvpPresenter {
    /**
     * detachView sets this to null. Every result in this class reaches the view through a safe
     * call, so results that arrive after detach are dropped.
     */
    var view: TodayView? = null
    /**
     * Holds the DateUtils.now() value of the last accepted loadClockDial call. It starts at 0, so
     * the first request passes the throttle.
     */
    var lastRequestTime: Long = 0
    /**
     * The next page for BluetoothManager2.loadPage. The CRP branch of loadDialList resets it and
     * leaves it at 2 after loading page 1.
     */
    var pageIndex = 1

    override fun detachView() {
        view = null
    }

    fun loadMore() {
        Logger.d("onLoadMore: 上拉加载更多")
        // The page is captured before the increment. After a CRP load leaves pageIndex at 2, the
        // first call loads page 2 and leaves 3. pageIndex advances even when the device is not a
        // BluetoothManager2.
        val currentPage = pageIndex
        val device = AppManager.getInstance().device
        if (device is BluetoothManager2) {
            device.loadPage(currentPage)
        }
        pageIndex++
    }


    /**
     * Without a connection this only shows a toast and logs an error. Device types not named below
     * go to the cached server path in the else branch.
     */
    fun loadDialList() {
        if (AppManager.getInstance().isConnected()) {
            when (DeviceManager.getDeviceType()) {

                "DEVICE_FITCLOUD" -> {
                    // Request parameters read from SpUtils. Missing keys give 0 and empty strings,
                    // which are sent unchanged; only deviceId is trimmed before sending.
                    val lcd = SpUtils.getInt("fit_cloud_lcd", 0)
                    val toolVersion = SpUtils.getString("fit_cloud_tool_version", "")
                    val deviceId = SpUtils.getString("fit_cloud_raw_version", "")
                    val defaultServerParameter = OSportApplication.defaultServerParameter
                    val base = AppConfig.getBaseUrl()
                    val url = AppConfig.getConfig("hetangsmart_diallist_url")
                    // An empty or invalid configured dial-list URL selects the signed request against the base
                    // URL. If the base URL is empty or not http(s), nothing is requested and
                    // nothing is shown.
                    if (!isValidUrl(url.ifEmpty { "" })) {
                        if (base.isNotEmpty()&&(base.startsWith("https")||base.startsWith("http"))){
                            // In the signed variant, the value map and CRC map of the default
                            // server parameter go along with the device values. The two
                            // MoreWatchFacesConsumer instances receive the emitted result and the
                            // error, and their second argument tells them apart.
                            RetrofitClient.INSTANCE.createRetrofit(base).create(DialApi::class.java)
                                .getMoreDialsSigned(
                                    deviceId.trim(),
                                    lcd,
                                    toolVersion,
                                    defaultServerParameter.valueMap,
                                    defaultServerParameter.crcValueMap
                                )
                                .subscribeOn(IoScheduler.scheduler)
                                .observeOn(MainScheduler.mainThread())
                                .subscribe(
                                    MoreWatchFacesConsumer(this, 0),
                                    MoreWatchFacesConsumer(this, 1)
                                )
                        }

                    } else {
                        // Retrofit requires a base URL that ends in a slash, so one is appended to
                        // the configured dial-list URL.
                        val url = "${
                            AppConfig.getConfig(
                                "hetangsmart_diallist_url"
                            ).ifEmpty{""}
                        }/"
                        RetrofitClient.INSTANCE
                            .createRetrofit(url).create(DialApi::class.java)
                            .getMoreDials(deviceId.trim(), lcd, toolVersion)
                            .subscribeOn(IoScheduler.scheduler)
                            .observeOn(MainScheduler.mainThread())
                            .subscribe(
                                MoreWatchFacesConsumer(this, 2),
                                MoreWatchFacesConsumer(this, 3)
                            )
                    }
                }

                "DEVICE_VEEPOO" -> {
                    VeepooManager.getInstance().getMarketDial()
                }

                "DEVICE_FUNDO" -> {
                    val device = AppManager.getInstance().device
                    if (device is VeepooWatchDevice) {
                    }
                }


                "DEVICE_ZH" -> {
                    requestDialsWithRecord()
                }

                "DEVICE_CRP" -> {
                    // Resets paging so that a fresh list starts at page 1. The increment mirrors
                    // what loadMore does after its own load.
                    pageIndex = 1
                    val device = AppManager.getInstance().device
                    if (device is BluetoothManager2) {
                        device.loadPage(1)
                    }
                    pageIndex++
                }

                else -> {
                    val defaultServerParameter =
                        OSportApplication.defaultServerParameter
                    val mac = DeviceManager.getMac()
                    // The cache row for this device, matched by MAC. first().find() gives null
                    // when no row exists, and that forces a network request.
                    val record = DatabaseHolder.db.query(WatchfaceRequestRecordModel::class, "mac == $0", mac)
                        .first().find()
                    // Cache age is compared in seconds. With getCacheHours() of 2, cacheTime is
                    // 7200, so a record updated 10800 seconds ago is fetched again, while one 3600
                    // seconds old is replayed from responseJson.
                    val cacheTime = AppConfig.getCacheHours() * 3600
                    val recordTime = record?.updateTime ?: 0L
                    val nowTime = System.currentTimeMillis() / 1000
                    if (record == null || nowTime - recordTime > cacheTime) {
                        loadClockDial(defaultServerParameter, record)
                    } else {
                        // 重新解析缓存的响应
                        record.responseJson?.let { json ->
                            if (json.isNotBlank()) {
                                // A null or blank cached response shows nothing and does not fall
                                // back to the network.
                                parseResponse(json, record.updateTime, record)
                            }
                        }

                    }

                }


            }

        } else {
            ToastUtils.show(
                OSportApplication.getContext(), OSportApplication.getContext().resources.getString(
                    StringIds.device_state_not_conn
                )
            )
            Logger.e("请求海量表盘失败，设备未连接！")
        }
    }

    /**
     * 请求海量表盘列表
     */
    fun requestDialsWithRecord() {
        //未连接，直接返回
        if (!AppManager.getInstance().isConnected()) {
            ToastUtils.show(
                OSportApplication.getContext(),
                OSportApplication.getContext().resources.getString(StringIds.device_state_not_conn)
            )
            return
        }

        // 默认服务器参数
        val defaultServerParameter = OSportApplication.defaultServerParameter

        // 获取记录
        val mac = DeviceManager.getMac()
        // 获取 Realm 数据库实例
        val realm = DatabaseHolder.db
        val record = realm.query(WatchfaceRequestRecordModel::class, "mac == $0", mac)
            .first().find()
        // Unlike the default branch of loadDialList, this does not check the record's age. The
        // request goes out unless the throttle in loadClockDial stops it, and the record is passed
        // on for its lastId and to the consumers.
        loadClockDial(defaultServerParameter, record)
    }

    /**
     * 加载时钟表盘
     */
    fun loadClockDial(serverParameter: CommonServerParameter, record: WatchfaceRequestRecordModel?) {
        //避免短时间重复请求
        val nowTime = DateUtils.now()
        // If DateUtils.now() has advanced by less than 5 since the last accepted call, this
        // returns without a request. lastRequestTime is set before the URL check, so a call
        // rejected for a bad base URL still blocks the next one.
        if (nowTime - lastRequestTime < 5) {
            return;
        }
        lastRequestTime = nowTime
        // 基础API URL
        val baseUrl = AppConfig.getBaseUrl()
        Logger.d("checkClockDial ${baseUrl}")
        Logger.d("checkClockDialrecord ${record}")
        // As for the FitCloud list: without an http(s) base URL nothing is requested.
        if (!baseUrl.startsWith("http")) return
        // 创建 Retrofit 实例
        val api = RetrofitClient.INSTANCE.createRetrofit(baseUrl).create(
            WatchfaceApi::class.java
        )
        // Retrofit 接口调用

        val call = if (record?.lastId.isNullOrEmpty()) {
            // With no stored lastId (no record, or a null or empty lastId) the full list is
            // fetched. Otherwise fetchDialsSince sends the stored lastId.
            api.fetchDials( serverParameter.valueMap, serverParameter.crcValueMap, 2)
        } else {
            api.fetchDialsSince(
                serverParameter.valueMap,
                serverParameter.crcValueMap,
                2,
                record?.lastId ?: ""
            )
        }

        // 异步请求
        call
            .subscribeOn(IoScheduler.scheduler)
            .observeOn(MainScheduler.mainThread())
            .subscribe(
                WatchfaceRequestConsumer(this, record),
                // 处理错误
                WatchfaceRequestConsumer(record, this),
                ToastRunnable(8)
            )
    }


    /**
     * Only status 0 together with msg "success" is accepted. Anything else is logged and the view
     * is left unchanged.
     */
    fun handleCategoryResponse(categoryResponse: WatchfaceCategoryResponse) {

        if (categoryResponse.status == 0 && categoryResponse.msg == "success") {
            val data = ArrayList<Any>()
            // CategoryListTransaction fills data inside the blocking Realm write, so data is
            // complete when writeBlocking returns and the view is updated.
            DatabaseHolder.db.writeBlocking(CategoryListTransaction(categoryResponse, data))
            // hasNext is true only when there are two or more categories: 2 gives true, 1 gives
            // false.
            val hasNext = categoryResponse.data.size > 1

            view?.showDials(data, hasNext)

        } else {
            Logger.d(
                "请求海量表盘失败: ",
                categoryResponse.msg
            )
        }
    }

    fun handleWatchfaceResponse(response: WatchfaceResponse) {
        if (response.status == 0 && response.msg == "success") {
            val data = ArrayList<Any>()
            DatabaseHolder.db.writeBlocking(WatchfaceListTransaction(response, data))
            // Watch-face lists are always shown with hasNext set to false, unlike category lists.
            view?.showDials(data, false)

        } else {
            Logger.d(
                "请求海量表盘失败: ",
                response.msg
            )
        }
    }

    /**
     * 解析表盘响应数据
     *
     * @param responseJson 返回的 JSON 格式数据，表示表盘信息。
     * @param updateTime 最后更新时间。
     * @param record 表盘请求记录模型。
     */
    fun parseResponse(responseJson: String, updateTime: Long, record: WatchfaceRequestRecordModel?) {
        // The record transaction runs before the status is checked, so the response goes through
        // ResponseRecordTransaction even when it reports a failure. The string that transaction
        // returns is what gets parsed as the list.
        val mac = DeviceManager.getMac()

        // 解析请求结果并处理
        try {
            // 解析 JSON 数据：将响应字符串转换为 WatchfaceBaseResponse 类型的对象
            val wrapper: WatchfaceBaseResponse = Gson().fromJson<WatchfaceBaseResponse>(responseJson, WatchfaceBaseResponse::class.java)
            // 获取 Realm 数据库实例
            val realm = DatabaseHolder.db

            // 开始写入数据库事务
            val result: String =
                realm.writeBlocking(ResponseRecordTransaction(record, wrapper, mac, responseJson, updateTime))

            // 如果返回的 result 有有效值，继续解析数据
            if (wrapper.status == 0 && wrapper.msg == "success" && result.isNotEmpty()) {
                // 根据 format 不同解析数据：1 表示表盘，2 表示类型
                if (wrapper.format == "1") {
                    // 解析表盘数据，转换成 WatchfaceResponse 类型的对象
                    val data = Gson().fromJson<WatchfaceResponse>(
                        result, WatchfaceResponse::class.java
                    )
                    // 处理表盘数据
                    handleWatchfaceResponse(data)
                }
                // The two format checks are independent. A format other than "1" or "2" passes the
                // status check but shows nothing.
                if (wrapper.format == "2") {
                    // 解析表盘类型数据，转换成 WatchfaceCategoryResponse 类型的对象
                    val data = Gson().fromJson<WatchfaceCategoryResponse>(
                        result, WatchfaceCategoryResponse::class.java
                    )
                    // 处理表盘类型数据
                    handleCategoryResponse(data)
                }
            } else {
                // 请求失败，记录日志
                Logger.d("请求海量表盘失败")
            }
        } catch (e: Exception) {
            // 捕获异常并记录错误信息
            view?.showError() // 显示错误消息
            // Gson parse errors and failures inside the write transaction both end up here and
            // switch the view to its error state.
            Logger.e("解析海量表盘失败e", e)
        }
    }

}
