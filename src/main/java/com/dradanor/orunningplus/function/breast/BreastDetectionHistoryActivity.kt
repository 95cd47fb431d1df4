/*
 * Lists past breast check dates. initView colors the toolbar and background from the theme, using
 * white for any missing color string. It then reads every BreastHistoryTimeModel from the Realm
 * database, keeps those whose date is not in the future, and hands them to BreastHistoryAdapter
 * for the RecyclerView. The data is loaded once, while the view is set up, so records added later
 * show up only when the screen is opened again.
 */
package com.dradanor.orunningplus.function.breast

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.just.agentweb.R
import com.dradanor.db.model.BreastHistoryTimeModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityBreastDetectionHistoryBinding
import com.dradanor.orunningplus.utils.ThemeUtils
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import io.realm.kotlin.ext.query
import java.util.Calendar
import res.StringIds

/**
 * 乳房检测历史记录
 */
class BreastDetectionHistoryActivity: BaseActivity<ActivityBreastDetectionHistoryBinding>() {
    override fun getLayoutId(): Int = LayoutIds.activity_breast_detection_history

    override fun initData() {

    }

    override fun initInfo() {}

    override fun initView() {
        initToolbar(mBind.includeToolbar, OSportApplication.getContext().resources.getString(StringIds.breast_detection_history), true)

        if (themeColor?.textColor != null) {
            val isWhiteTheme = ThemeUtils.getInstance().isWhiteTheme()
            // As on the detection screen, the themed toolbar colors are skipped only when the
            // theme style is "white" and ThemeUtils also reports a white theme.
            if (themeColor?.themeStyle != "white" || !isWhiteTheme) {
                mBind.includeToolbar.layoutToolbar.setBackgroundColor(if (!themeColor?.backgroundColor.isNullOrEmpty()) Color.parseColor(themeColor?.backgroundColor) else Color.WHITE)
                mBind.includeToolbar.tvTitle.setTextColor(if (!themeColor?.titleColor.isNullOrEmpty()) Color.parseColor(themeColor?.titleColor) else Color.WHITE)
            }
            // Exactly two entries give a left-to-right gradient, and each empty entry becomes
            // white. Any other count uses the first entry alone.
            if (backGroundColorLists != null && backGroundColorLists!!.size==2){
                val colors = intArrayOf(
                    if (!backGroundColorLists?.get(0).isNullOrEmpty()) Color.parseColor(backGroundColorLists?.get(0)) else Color.WHITE,
                    if (!backGroundColorLists?.get(1).isNullOrEmpty()) Color.parseColor(backGroundColorLists?.get(1)) else Color.WHITE
                )
                val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors)
                mBind.layoutRoot.background = gradient
            }else{
                mBind.layoutRoot.setBackgroundColor(if (!backGroundColorLists?.get(0).isNullOrEmpty()) Color.parseColor(backGroundColorLists?.get(0)) else Color.WHITE)
            }
            if (themeColor?.iconColor !=""){
                if (themeColor?.themeStyle != "white"){
                    mBind.includeToolbar.ivBack.setColorFilter(if (!themeColor?.iconColor.isNullOrEmpty()) Color.parseColor(themeColor?.iconColor) else Color.WHITE)
                }
            }

        }


        mBind.rvHistory.layoutManager = LinearLayoutManager(this)
        //乳房检测历史
        val db = DatabaseHolder.db
        val realm = db
        val typeList = realm.query<BreastHistoryTimeModel>().find()
        Logger.info("乳房检测历史：${typeList}")
        // Each record is turned into a Calendar at hour and minute zero on its date. The stored
        // month runs from 1 to 12, hence the minus one for Calendar's zero-based month.
        val finishList = typeList.filter {
            //时间戳
            val calendar = Calendar.getInstance().apply {
                set(
                    it.year,
                    it.month -1,it.day,0,0
                )
            }
            // Keeps records whose day has started: today's and earlier dates stay, while a date
            // from tomorrow onward is dropped.
            System.currentTimeMillis() >= calendar.time.time
        }
        Logger.info("filterData：${finishList.size}")
        // The adapter receives the filtered records as a new ArrayList, drawn with the
        // item_breast_history_time layout.
        val adapter = BreastHistoryAdapter(LayoutIds.item_breast_history_time, ArrayList(finishList))
        mBind.rvHistory.adapter = adapter
    }

    override fun onClick(v: View) {

    }
}
