/*
 * Filters the banner response down to home-location entries that have not yet expired, then shows
 * and configures the fragment's banner carousel with them, or hides the container when none
 * remain. The banner and imgList lists are filled together in the same order, so index i in each
 * refers to the same item, and both are handed to the carousel and to DeviceInfoQuery.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.view.View
import com.dradanor.db.model.BannerModel
import com.dradanor.db.model.ListBannerModel
import com.dradanor.orunningplus.DrawableRes as Drawables
import com.dradanor.orunningplus.function.main.today.BannerItemClickListener as DeviceInfoQuery
import com.dradanor.orunningplus.utils.Logger

class BannerDataCallback(private val fragment: TodaySpecificFragment) :
    (BannerModel) -> Unit {

    override fun invoke(data: BannerModel) {
        val banner = arrayListOf<ListBannerModel>()
        val imgList = arrayListOf<String>()
        // Integer division turns milliseconds into whole seconds so the value is comparable with
        // endTime, e.g. 5,500 ms becomes 5.
        val currentTimestamp = System.currentTimeMillis()/1000
        // Only home banners whose end time (in seconds) has not passed yet
        data.list.forEach { item ->
            if (item.location == "home"&&item.endTime>currentTimestamp) {
                imgList.add(item.imageUrl)
                banner.add(item)
            }
        }
        // Any exception while building the banner is logged and the container is hidden.
        try {
            if (banner.size > 0) {
                Logger.log("home数据返回$banner")
                fragment.mBind.bannerContainer.visibility = View.VISIBLE
                // The first surviving banner's back color, width and height style the whole
                // carousel, and start() runs only after every setting is applied.
                fragment.mBind.superBanner.setDataOrigin(banner, imgList)
                    .setIndicatorLayoutParam(fragment.mBind.indicatorLayout, Drawables.indicator_select, 6, 6, 10)
                    .setViewPagerScroller(1000)
                    .setItemPadding(15)
                    .setRoundRadius(20)
                    .setBannerBackColor(banner[0].backColorType, banner[0].backColor.toString())
                    .setBannerSize(banner[0].width, banner[0].height)
                    .setOnItemClickListener(DeviceInfoQuery(banner, fragment, imgList))
                    .start()
            } else {
                fragment.mBind.bannerContainer.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.log("home banner error: $e")
            // runCatching keeps an exception thrown while hiding the container from escaping the
            // catch block.
            runCatching { fragment.mBind.bannerContainer.visibility = View.GONE }
        }
    }

}
