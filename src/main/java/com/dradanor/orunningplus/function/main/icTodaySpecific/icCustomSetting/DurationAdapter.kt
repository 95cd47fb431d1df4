/*
 * Shows each screen-on duration as "<n>s" in the theme's text color and shows the iv_select_1
 * marker only on the row at selectedPosition. The activity changes selectedPosition and refreshes
 * the old and new rows.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.utils.SpUtils
import kotlinx.coroutines.GlobalScope

class DurationAdapter(layoutId: Int, data: List<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder?, item: Int?) {
        // A null item is shown as "0s".
        helper?.setText(com.dradanor.orunningplus.ViewIds.tv_title, "${item ?: DeviceDisplayActivity.NONE}s")
        // The text is recolored only when the theme has a text color; an empty string gives white.
        if (themeColor?.textColor != null) {
            val textColor = themeColor?.textColor
            helper?.setTextColor(
                com.dradanor.orunningplus.ViewIds.tv_title,
                if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else Color.WHITE
            )
        }
        // The row's position is found by looking up its value in data, then compared with
        // selectedPosition.
        item?.let { data.indexOf(it) }?.let {
            if (selectedPosition == it) {
                helper?.setVisible(com.dradanor.orunningplus.ViewIds.iv_select_1, true)
            } else {
                helper?.setVisible(com.dradanor.orunningplus.ViewIds.iv_select_1, false)
            }
        }

    }

    /**
     * Starts at 0, so the first row is marked until a config or a tap moves it.
     */
    var selectedPosition = DeviceDisplayActivity.NONE

    // Theme is read once, when the adapter is created
    var themeColor: DataColorModel? = CommonHelpers.runInScope(
        CommonHelpers.launchAsync(SpUtils.getEntry("THEME", 2), null, GlobalScope, null, 3),
        null
    ) as DataColorModel?
}
