/*
 * Binds one home-card item for both lists of ManagerSpecificActivity. The sign of the value picks
 * a delete icon for selected items or an add icon for unselected ones. The absolute value picks
 * the card icon and label for items 1 to 5. Each bind then reads the THEME preference, obtains a
 * DataColorModel, stores it in themeColor and applies the item background and text colours from
 * it.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.graphics.Color
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils

import kotlinx.coroutines.GlobalScope

import kotlin.math.abs

import com.dradanor.orunningplus.utils.Logger

import res.StringIds

class ManagerSpecificAdapter(layoutId: Int, data: List<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutId, data) {

    /**
     * Overwritten on every bind, so it holds the colour model from the latest bind.
     */
    var themeColor : DataColorModel? = null
    override fun convert(helper: BaseViewHolder, item: Int) {
        with(helper){
            when {
                // Zero and negative values both get the add icon.
                item > 0 ->{
                    setImageResource(ViewIds.iv_del, DrawableRes.management_delete)
                }
                else ->{
                    setImageResource(ViewIds.iv_del, DrawableRes.management_add)
                }
            }
            // Shadows item with its absolute value, so -4 and 4 show the same icon and label.
            when(val item= abs(item)){
               1-> {
                    setImageResource(
                        ViewIds.iv_specific_icon,
                        DrawableRes.today_hr_title1
                    )
                    setText(ViewIds.tv_specific_type, StringIds.manage_hr)
                }
                2-> {
                    setImageResource(
                        ViewIds.iv_specific_icon,
                        DrawableRes.information_goal_sleep
                    )
                    setText(ViewIds.tv_specific_type, StringIds.manage_sleep)
                }
                3-> {
                    setImageResource(
                        ViewIds.iv_specific_icon,
                        DrawableRes.today_temp_title
                    )
                    setText(ViewIds.tv_specific_type, StringIds.str_main_temp)
                }
                4-> {
                    setImageResource(
                        ViewIds.iv_specific_icon,
                        DrawableRes.today_spo2
                    )
                    setText(ViewIds.tv_specific_type, StringIds.str_main_sp02)
                }
                5-> {
                    setImageResource(
                        ViewIds.iv_specific_icon,
                        DrawableRes.bp_circles
                    )
                    setText(ViewIds.tv_specific_type, StringIds.str_main_bp)
                }
                else -> Logger.log("未知运动")
            }


        }
        // The theme id defaults to 2 when no THEME value is stored.
        val themeId = SpUtils.getInt("THEME", 2)
        // The result is cast to DataColorModel?; any other non-null type throws
        // ClassCastException.
        themeColor = CommonHelpers.runInScope(CommonHelpers.launchAsync(themeId, null, GlobalScope, null, 3), null) as DataColorModel?
        themeColor?.let { colorModel ->
            colorModel.mainTextColor?.let {
                // An empty or null background colour falls back to white, and the text colour
                // below does the same.
                val bgColor = colorModel.itemBackgroundColor
                helper.setBackgroundColor(
                    ViewIds.ll_manager_bgk,
                    if (bgColor != "" && !TextUtils.isEmpty(bgColor)) Color.parseColor(bgColor) else Color.WHITE
                )
                val textColor = colorModel.mainTextColor
                helper.setTextColor(
                    ViewIds.tv_specific_type,
                    if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else Color.WHITE
                )
            }
        }
    }
}
