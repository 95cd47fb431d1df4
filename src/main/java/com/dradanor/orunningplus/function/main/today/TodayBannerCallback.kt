/*
 * Keeps only the banner entries whose location is "home" and whose end time is still ahead, then
 * hands them and their image URLs to the fragment's banner view. It is used as a function value
 * that receives a BannerModel. bannerList and urlList are filled together, so index i of each
 * refers to the same entry. The banner area is hidden when no entry is left or when setup throws.
 */
package com.dradanor.orunningplus.function.main.today

import android.view.View
import com.dradanor.db.model.BannerModel
import com.dradanor.db.model.ListBannerModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.Logger

class TodayBannerCallback(private val fragment: TodayFragment) : (BannerModel) -> Unit {

    override fun invoke( bannerModel: BannerModel    ) {
            val bannerList = arrayListOf<ListBannerModel>()
            val urlList: MutableList<String> = ArrayList()
            // endTime is compared in seconds, so milliseconds are divided by 1000. Because the
            // test is strict, an entry whose endTime equals the current second is dropped.
            val currentTimestamp = System.currentTimeMillis() / 1000
            bannerModel.list.forEach {
                if (it.location == "home" && (it.endTime > currentTimestamp)) {
                    bannerList.add(it)
                    urlList.add(it.imageUrl)
                }
            }
            try {

                if (bannerList.size > 0) {
                    Logger.log("home数据返回$bannerList")
                    // The layout is made visible before setup, and is hidden again if setup then
                    // throws.
                    fragment.mBind.bannerLayout.visibility= View.VISIBLE
                    // Background colour and banner size come from the first entry only. The click
                    // listener gets the same two parallel lists.
                    fragment.mBind.superBanner.setDataOrigin(bannerList, urlList)
                        .setIndicatorLayoutParam(
                            fragment.mBind.indicatorLayout, R.drawable.indicator_select,
                            6, 6, 10
                        )
                        .setViewPagerScroller(1000)
                        .setItemPadding(15)
                        .setRoundRadius(20)
                        .setBannerBackColor(bannerList[0].backColor, "" + bannerList[0].backColorValue)
                        .setBannerSize(bannerList[0].width, bannerList[0].height)
                        .setOnItemClickListener(BannerItemClickListener(bannerList, fragment, urlList))
                        .start()


                } else {
                    fragment.mBind.bannerLayout.visibility= View.GONE
                }
            // Banner setup failures are logged and the banner area is hidden
            }catch (e:Exception){
                Logger.log("home banner setup error: $e")
                fragment.mBind.bannerLayout.visibility= View.GONE
            }
    }
}
