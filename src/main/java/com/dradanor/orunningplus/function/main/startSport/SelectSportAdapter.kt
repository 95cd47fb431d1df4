/*
 * Binds one tab-like cell for choosing a sport type from a SportTypeBean. A selected bean shows
 * the underline view and takes the toolbar-tab-selected text color. An unselected bean hides the
 * underline and takes its text color from the theme, or a night-aware resource color when one app
 * check passes. The label text comes from the bean's type code.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.bean.SportTypeBean
import com.dradanor.orunningplus.getContext
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.them.ThemeTextView
import kotlinx.coroutines.GlobalScope
import res.StringIds
import app.callback.ThemeColorHelper

class SelectSportAdapter(layoutResId: Int, data: ArrayList<SportTypeBean>) :
    BaseQuickAdapter<SportTypeBean, BaseViewHolder>(layoutResId, data) {
    public override fun convert(holder: BaseViewHolder, bean: SportTypeBean) {
        bean.let { sportTypeBean ->
            val viewLine = holder.getView<View>(ViewIds.view_line)
            val tvType = holder.getView<View>(ViewIds.tv_select_type) as ThemeTextView
            // Both branches set the underline's visibility explicitly.
            if (sportTypeBean.isSelect) {
                viewLine.setVisibility(View.VISIBLE)
                val colorValue = ColorIds.toolbarTabSelected
                ThemeColorHelper.setTextColorRes(OSportApplication.appCompanion, colorValue, tvType)
            } else {
                viewLine.setVisibility(View.GONE)
                // Fetches the theme model the same way as ManagerAdapter, from the "THEME"
                // preference with default 2. If the model or its main color is null, the text
                // color is not changed.
                val themeColor = CommonHelpers.runInScope(
                    CommonHelpers.launchAsync(SpUtils.getInt("THEME", 2), null, GlobalScope, null, 3),
                    null
                ) as DataColorModel?
                if (themeColor?.getMainColor() != null) {
                    // When CommonHelpers.isAppValueEqual matches the given package string, the
                    // "IS_NIGHT" preference picks toolbarBg for night or toolbarTextTitle for day;
                    // otherwise the theme's main color is parsed.
                    if (CommonHelpers.isAppValueEqual(OSportApplication.appCompanion, ColorUtils, "com.dradanor.avonsmart")) {
                        val isNight = SpUtils.getBoolean("IS_NIGHT", false)
                        val colorValue = if (isNight) {
                            ColorIds.toolbarBg
                        } else {
                            ColorIds.toolbarTextTitle
                        }
                        tvType.setTextColor(getContext().resources.getColor(colorValue))
                    } else {
                        tvType.setTextColor(ColorUtils.parseColor(themeColor?.getMainColor()))
                    }
                }
            }
            val type = sportTypeBean.type
            // Maps the type to a string id: 100 is the plan entry, and 1, 2, 4, 5 and 6 are
            // sports. Any other type yields null, and the existing text is left as is.
            val mipmap = when (type) {
                100 -> StringIds.activity_plan
                1 -> StringIds.sport_type_walk
                2 -> StringIds.sport_type_run
                4 -> StringIds.sport_type_hiking
                5 -> StringIds.sport_type_cross_run
                6 -> StringIds.sport_type_cycing
                else -> null
            }
            mipmap?.let { holder.setText(ViewIds.tv_select_type, it) }
        }
    }
}
