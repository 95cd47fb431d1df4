/*
 * Binds each lap of an equal-distance sport into one list row. A row holds the lap number, two
 * pace strings, a progress bar comparing average lap time with this lap's time, and the lap time
 * itself. On every bind it reads the saved theme again and tints the four text views, falling back
 * to white. Rows are blanked when their data is missing so that recycled views show no stale
 * values.
 */
package com.dradanor.orunningplus.function.details.sportDetails

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.bean.SportOneLapData
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.progress.ProgressBar
import com.dradanor.orunningplus.view.them.ThemeTextView
import kotlinx.coroutines.GlobalScope
import com.dradanor.orunningplus.utils.Logger

//运动详情-等距运动圈数列表--数据适配器
class SportNumberTurnsAdapter(layoutId: Int, data: ArrayList<SportOneLapData>) : BaseQuickAdapter<SportOneLapData, BaseViewHolder>(layoutId, data) {
    /**
     * Overwritten on every convert call, so it always holds the theme read for the most recently
     * bound row.
     */
    var themeColor:DataColorModel?=null
    override fun convert(helper: BaseViewHolder?, item: SportOneLapData?) {
        val ttv_id = helper?.getView<ThemeTextView>(ViewIds.ttv_id)
        val ttv_number_turns_pace = helper?.getView<ThemeTextView>(ViewIds.ttv_number_turns_pace)
        val pv_number_turns_pace = helper?.getView<ProgressBar>(ViewIds.pv_number_turns_pace)
        val ttv_number_turns_pace_last_time = helper?.getView<ThemeTextView>(ViewIds.tv_number_turns_pace_last_time)
        val tv_number_turns_pace_time = helper?.getView<ThemeTextView>(ViewIds.tv_number_turns_pace_time)

        // 读取保存的主题颜色
        themeColor = CommonHelpers.runInScope(CommonHelpers.launchAsync(SpUtils.getValue("THEME", 2), null, GlobalScope, null, 3), null) as DataColorModel?

        if(themeColor?.getThemeId()!="") {
            // A null or empty colour string falls back to white; otherwise the string goes to
            // Color.parseColor.
            ttv_id?.setTextColor(if (themeColor?.getMainTextColor()!="" && !TextUtils.isEmpty(themeColor?.getMainTextColor()))Color.parseColor(themeColor?.getMainTextColor()!!) else Color.WHITE)
            ttv_number_turns_pace?.setTextColor(if (themeColor?.getSubTextColor()!="" && !TextUtils.isEmpty(themeColor?.getSubTextColor()))Color.parseColor(themeColor?.getSubTextColor()!!) else Color.WHITE)
            ttv_number_turns_pace_last_time?.setTextColor(if (themeColor?.getMainTextColor()!="" && !TextUtils.isEmpty(themeColor?.getMainTextColor()))Color.parseColor(themeColor?.getMainTextColor()!!) else Color.WHITE)
            tv_number_turns_pace_time?.setTextColor(if (themeColor?.getMainTextColor()!="" && !TextUtils.isEmpty(themeColor?.getMainTextColor()))Color.parseColor(themeColor?.getMainTextColor()!!) else Color.WHITE)
        }
        // Only rows with a positive lap time difference get text and progress set below; other rows are cleared.
        val time = (item?.oneLaptimeDifference ?: 0)
        if (time > 0 && item != null) {
            // Splits the difference in seconds; for example 125 gives m = 2 and s = 5, so des
            // reads 2'05".
            val s = time % 60//秒
            val m = time / 60//分
            val des = "$m'" + String.format("%02d", s) + "\""
            // Takes its minutes from the time difference but its seconds from oneLapPack truncated
            // to Int; for example m = 2 and oneLapPack = 7.9 give 2'07".
            val des1 = "$m'" + String.format("%02d", item.oneLapPack.toInt()) + "\""
            androidx.health.connect.client.records.SharedHelpers.log("显示运动报表：配速-》  ", des)
            val lapTime = DateHelper.formatLapTime(item.oneLapTime.toLong())
            Logger.debug("显示运动报表：配速-》 $lapTime")
            // A ratio of average to this lap; for example average 300 and lap 250 give 1.2, so
            // laps faster than average exceed 1. An average of zero gives 0.
            val progress =
                    if (item.averageLapTime > 0L) item.averageLapTime.toFloat() / item.oneLapTime else 0F
            Logger.debug("显示运动报表：配速-=》 $progress ++ ${item.averageLapTime}++  ${item.oneLapTime}")
            ttv_id?.text = "${item.id}"
            ttv_number_turns_pace?.text = des1
            // Setting 0 explicitly keeps a recycled row from keeping the previous lap's
            // percentage.
            if (progress > 0F) {
                pv_number_turns_pace?.setPercent(progress)
            } else {
                pv_number_turns_pace?.setPercent(0F)
            }
            ttv_number_turns_pace_last_time?.text = des
            tv_number_turns_pace_time?.text = lapTime
        } else {
            ttv_id?.text = ""
            ttv_number_turns_pace?.text = ""
            pv_number_turns_pace?.setPercent(0F)
            ttv_number_turns_pace_last_time?.text = ""
            tv_number_turns_pace_time?.text = ""
        }
    }
}
