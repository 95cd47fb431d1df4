/*
 * Binds one day of a running plan to each row. A row shows the date as month/day, either a
 * formatted run distance or a rest suggestion, and a weekday label chosen by the item's index. The
 * theme is read once when the adapter is created and reused for every row, so the text tint stays
 * fixed for the adapter's lifetime.
 */
package com.dradanor.orunningplus.function.plan.detail

import android.graphics.Color
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.bean.PlanDayItemBean
import com.dradanor.orunningplus.utils.SpUtils

import kotlinx.coroutines.GlobalScope

import res.StringIds

class PlanDayAdapter(layoutResId: Int, dataList: ArrayList<PlanDayItemBean>) :
    BaseQuickAdapter<PlanDayItemBean, BaseViewHolder>(layoutResId, dataList) {

    // colors of the saved theme, loaded synchronously
    var themeColor: DataColorModel? =
        CommonHelpers.runInScope(
            CommonHelpers.launchAsync(SpUtils.getInt("THEME", 2), null, GlobalScope, null, 3),
            null
        ) as DataColorModel?

    val weekLabels = listOf(
        StringIds.reminders_repeat_mon,
        StringIds.reminders_repeat_tue,
        StringIds.reminders_repeat_wed,
        StringIds.reminders_repeat_thu,
        StringIds.reminders_repeat_fri,
        StringIds.reminders_repeat_sat,
        StringIds.reminders_repeat_sun,
    )

    override fun convert(holder: BaseViewHolder?, item: PlanDayItemBean) {
        val planItem = item
        holder?.apply {
            // Month 3, day 7 shows as "3/7", with no zero padding.
            setText(ViewIds.tv_plan_day, "${planItem.month}/${planItem.day}")
            val mountText =
                if (planItem.isTrain) {
                    // The plan_run_distance resource is the format pattern and sportDistance is
                    // its argument.
                    String.format(
                        AppContext.getContext().getString(StringIds.plan_run_distance),
                        planItem.sportDistance
                    )
                } else {
                    AppContext.getContext().getString(StringIds.plan_suggested_rest)
                }
            setText(
                ViewIds.tv_plan_content,
                mountText
            )
            setText(ViewIds.tv_week_string, weekLabels[planItem.index])
            // Rows are tinted only for a loaded, non-white theme. A null or empty textColor tints
            // them white.
            if (themeColor != null && themeColor!!.themeName != "white") {
                val titleHex = themeColor!!.textColor
                val titleBg =
                    if (titleHex == "" || TextUtils.isEmpty(titleHex)) Color.WHITE else {
                        Color.parseColor(titleHex)
                    }
                setTextColor(ViewIds.tv_plan_content, titleBg)
                setTextColor(ViewIds.tv_week_string, titleBg)
                setTextColor(ViewIds.tv_plan_day, titleBg)
            }
            // Index 6 is the last day of the week, so its divider line gets the opposite
            // visibility from every other row.
            if (planItem.index == 6) {
                setGone(ViewIds.line, false)
            } else {
                setGone(ViewIds.line, true)
            }
        }
    }
}
