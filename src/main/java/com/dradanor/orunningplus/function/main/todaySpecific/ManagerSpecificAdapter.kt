/*
 * Draws one row per signed function code for the home-page management lists. The sign of an item
 * picks the delete or add icon, and its absolute value picks the function icon and label, so a
 * shown code and its hidden negative look the same apart from that icon. After that, each bind
 * looks up a color model for the stored theme number and applies the item background and text
 * colors, except for the "babyblue" theme or a model without a main color.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils

import kotlinx.coroutines.GlobalScope

import res.StringIds

/**
 * The data list passed in is the activity's selectedItems or hiddenItems, and
 * ManagerSpecificClickListener removes rows through this adapter.
 */
class ManagerSpecificAdapter(layoutId: Int, data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(layoutId, data) {
    /**
     * Overwritten on every convert call with the model for the current theme number.
     */
    var themeColor: DataColorModel? =null
    override fun convert(helper: BaseViewHolder, item: Int) {
        // positive items are shown (delete icon), negative items are hidden (add icon)
        if (item > 0) {
            helper.setImageResource(ViewIds.iv_del, DrawableRes.management_delete)
        } else {
            helper.setImageResource(ViewIds.iv_del, DrawableRes.management_add)
        }
        // Uses the absolute value so that -3 and 3 both show temperature; the branches are
        // distinct constants, so their order does not matter.
        when (val type = Math.abs(item)) {
            12 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.sport)
                helper.setText(ViewIds.tv_specific_type, StringIds.reminders_sport)
            }
            1 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.today_hr_title1)
                helper.setText(ViewIds.tv_specific_type, StringIds.manage_hr)
            }
            2 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.information_goal_sleep)
                helper.setText(ViewIds.tv_specific_type, StringIds.manage_sleep)
            }
            3 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.today_temp_title)
                helper.setText(ViewIds.tv_specific_type, StringIds.str_main_temp)
            }
            4 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.today_spo2)
                helper.setText(ViewIds.tv_specific_type, StringIds.str_main_sp02)

            }
            5 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.bp_circles)
                helper.setText(ViewIds.tv_specific_type, StringIds.str_main_bp)
            }
            6 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.female_cycle)
                helper.setText(ViewIds.tv_specific_type, StringIds.settings_womensHealth)
            }
            7 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.stress)
                helper.setText(ViewIds.tv_specific_type, StringIds.home_stress)
            }
            8 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.my_profile_weight)
                helper.setText(ViewIds.tv_specific_type, StringIds.profile_weight)
            }
            9 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.today_ecg)
                helper.setText(ViewIds.tv_specific_type, StringIds.ecg)
            }
            10 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.today_bloodglucose)
                helper.setText(ViewIds.tv_specific_type, StringIds.blood_glucose)
            }
            11 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.today_body_composition)
                helper.setText(ViewIds.tv_specific_type, StringIds.home_body_composition)
            }
            13 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.homepage_trajectory_icon)
                helper.setText(ViewIds.tv_specific_type, StringIds.rp_route_plan)
            }
            14 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.settings_quote)
                helper.setText(ViewIds.tv_specific_type, StringIds.today_quote)
            }
            else -> LogConfig.logNumber("未知运动", type)
        }
        // Falls back to theme number 2 when nothing is stored.
        val themeNumber =SpUtils.getInt("THEME",2)
        // The result is cast to DataColorModel?, and a null result leaves the row colors
        // unchanged.
        themeColor = CommonHelpers.runInScope(CommonHelpers.launchAsync(themeNumber, null, GlobalScope, null, 3), null) as DataColorModel?
        if (themeColor?.mainColor!=null) {
            if (themeColor?.themeName=="babyblue") {
            } else {
                // A null or empty color falls back to white; any other value goes to
                // Color.parseColor, which throws IllegalArgumentException on text it cannot read.
                helper.setBackgroundColor(ViewIds.ll_manager_bgk,if(themeColor?.itemBackgroundColor== "" ||themeColor?.itemBackgroundColor.isNullOrEmpty()) Color.WHITE else Color.parseColor(themeColor?.itemBackgroundColor!!))
                // The text color follows the same rule: white when unset, otherwise the parsed
                // value.
                helper.setTextColor(ViewIds.tv_specific_type,if(themeColor?.textColor== "" ||themeColor?.textColor.isNullOrEmpty()) Color.WHITE else Color.parseColor(themeColor?.textColor!!))
            }
        }
    }
}
