/*
 * Renders one row for each signed home-function id: the sign selects a delete or add icon, and the
 * absolute value selects the function icon and label. Ids 1 to 12 each have a fixed icon and label
 * pair; any other value is only logged, so the row keeps whatever icon and label it already
 * showed. Each bind then resolves a colour theme from the stored THEME value and, unless that
 * theme is babyblue, colours the row background and label from it.
 */
package com.dradanor.orunningplus.function.main.todayLimit

import android.graphics.Color
import android.text.TextUtils
import androidx.health.connect.client.records.SharedHelpers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils
import kotlinx.coroutines.GlobalScope
import res.StringIds

class ManagerLimitAdapter(layoutResId: Int, data: List<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {

    /**
     * Overwritten on every convert call, so a value assigned from outside lasts only until the
     * next row is bound.
     */
    var themeColor: DataColorModel? = null

    override fun convert(helper: BaseViewHolder, item: Int) {
        // Positive ids are enabled and get the delete icon; zero and negative ids get the add
        // icon. Example: -7 shows the add icon, then the stress icon and label, because abs(-7) =
        // 7.
        if (item > 0) helper.setImageResource(ViewIds.iv_del, DrawableRes.management_delete)
        else helper.setImageResource(ViewIds.iv_del, DrawableRes.management_add)
        val iItem = Math.abs(item)
        when (iItem) {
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

            12 -> {
                helper.setImageResource(ViewIds.iv_specific_icon, DrawableRes.sport)
                helper.setText(ViewIds.tv_specific_type, StringIds.reminders_sport)
            }

            else -> SharedHelpers.log("未知运动", iItem)
        }
        // The theme id comes from the THEME preference, defaulting to 2, and is resolved into a
        // DataColorModel through CommonHelpers for every bound row.
        val themeType = SpUtils.getInt("THEME", 2)
        themeColor = CommonHelpers.runInScope(CommonHelpers.launchAsync(themeType, null, GlobalScope, null, 3), null) as DataColorModel?
        if (themeColor?.mainColor != null) {
            // Colours apply only when the theme has a mainColor and is not babyblue. An empty
            // itemBgColor or textColor falls back to white, and a malformed one makes
            // Color.parseColor throw IllegalArgumentException.
            if (themeColor?.themeType != "babyblue") {
                helper.setBackgroundColor(
                    ViewIds.ll_manager_bgk, if (themeColor?.itemBgColor == "" || TextUtils.isEmpty(
                            themeColor?.itemBgColor
                        )
                    ) Color.WHITE else Color.parseColor(themeColor?.itemBgColor)
                )
                helper.setTextColor(
                    ViewIds.tv_specific_type, if (themeColor?.textColor == "" || TextUtils.isEmpty(
                            themeColor?.textColor
                        )
                    ) Color.WHITE else Color.parseColor(themeColor?.textColor)
                )
            }
        }

    }


}
