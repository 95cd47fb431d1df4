/*
 * Loads one banner into mBannerBean, either by reusing the database row found through the stored
 * digest or by requesting a new one, and then runs the caller's callback. An AtomicBoolean gate
 * lets only one init run its body at a time. A concurrent caller blocks on the latch until that
 * run finishes, and then runs its own callback. Every branch clears the flag, sets mBannerBean
 * when it has a result, counts the latch down and calls onComplete, in that order.
 */
package com.dradanor.orunningplus.view.superbanner.view

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.dradanor.db.model.BannerModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import io.realm.kotlin.ext.query
import com.dradanor.orunningplus.utils.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

class BannerHelper {
    /**
     * Only the caller whose compareAndSet flips this from false to true runs the loading body.
     */
    private val isRunning1: AtomicBoolean = AtomicBoolean(false)
    /**
     * The count starts at one and is never reset, so after the first countDown every later await
     * returns at once.
     */
    private val latch = CountDownLatch(1)
    /**
     * Written only inside init and read by TodayBannerFallback once init has finished; it stays
     * null until a branch assigns it.
     */
    internal var mBannerBean: BannerModel? = null
    fun init(onComplete: () -> Unit) {
        if (!isRunning1.compareAndSet(false, true)) {
            // This blocks the calling thread until the running init counts down, then reports
            // whatever mBannerBean that run left.
            latch.await()//等待上一个执行完成
            onComplete()
            return
        }
        var screenWidthPx = 0
        var screenHeightPx = 0
        // If reading the display fails, both sizes stay 0 and the lookup and request below still
        // go ahead.
        try {
            val windowManager: WindowManager =
                OSportApplication.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val widthPixels = displayMetrics.widthPixels
            val heightPixels = displayMetrics.heightPixels
            val density: Float = displayMetrics.density
            // Dividing by density turns pixels into density-independent units, e.g. 1080 px at
            // density 2.75 gives 392.7, truncated to 392.
            screenWidthPx = (widthPixels.toFloat() / density).toInt()
            screenHeightPx = (heightPixels.toFloat() / density).toInt()
        } catch (e: Exception) {
            Logger.debug("获取屏幕异常！！")
        }
        val digest: String = SpUtils.getString("banner_digest", "")
        // first().find() returns null when no row has this digest, which sends control to the
        // request branch.
        val bannerBean: BannerModel? = DatabaseHolder.db.query<BannerModel>("digest == $0", digest).first().find()
        if (bannerBean != null) {//数据库中有数据
            val updateAt: Int = bannerBean.updateAt
            val inteval = SpUtils.getLong("last_syncinterval_time", 0L)
            // The row's age is compared with the stored interval, which defaults to 0, so any
            // positive age triggers a refetch; with interval 3600, age 4000 refetches and age 3000
            // reuses the row.
            val timeMillis = DateHelper.getCurrentTime() - updateAt
            if (timeMillis > inteval) {//时间间隔已过期重新获取
                requestBannerBy(screenWidthPx, screenHeightPx, {
                    isRunning1.set(false)
                    mBannerBean = it
                    latch.countDown()
                    onComplete()
                }, {
                    isRunning1.set(false)
                    Logger.debug("请求失败！！")
                    latch.countDown()
                    onComplete()
                })
            } else {//间隔时间未到，使用上一次数据
                // The flag is cleared before countDown, so a caller that arrives after this point
                // runs init itself instead of waiting.
                isRunning1.set(false)
                mBannerBean = bannerBean
                Logger.debug("时间间隔未过期使用上一次同步的数据")
                latch.countDown()
                onComplete()
            }
        } else {//数据库中没有数据直接去请求
            requestBannerBy(screenWidthPx, screenHeightPx, {
                isRunning1.set(false)
                mBannerBean = it
                latch.countDown()
                onComplete()
            }, {
                isRunning1.set(false)
                Logger.debug("请求失败！！")
                latch.countDown()
                onComplete()
            })
        }
    }

    fun getTodayBanner(onSuccess: (BannerModel) -> Unit, onFailure: () -> Unit) {
        // As shown, this reports failure at once without consulting mBannerBean.
        onFailure()
    }


    private fun requestBannerBy(
        width: Int,
        height: Int,
        onSuccess: (BannerModel) -> Unit,
        onFailure: () -> Unit
    ) {
        // This ignores the size and onSuccess and calls onFailure synchronously on the caller's
        // thread.
        onFailure()
    }


}
