package com.dradanor.orunningplus.function.main.today.mvp

import com.dradanor.orunningplus.bean.DialFitCloudBean

/** The watch face page: it gets the store's faces as a list, and the FitCloud faces apart. */
interface DialView : TodayView {
    fun onDialLoadEnd()
    fun onDialListLoaded(list: ArrayList<Any>?, hasMore: Boolean)
    fun onFitCloudDialsLoaded(dialData: DialFitCloudBean)

    override fun showDials(list: ArrayList<Any>?, hasNext: Boolean) = onDialListLoaded(list, hasNext)

    override fun showError() = onDialLoadEnd()

    override fun showMoreWatchFaces(data: DialFitCloudBean) = onFitCloudDialsLoaded(data)

    override fun onRequestFailed() = onDialLoadEnd()
}
