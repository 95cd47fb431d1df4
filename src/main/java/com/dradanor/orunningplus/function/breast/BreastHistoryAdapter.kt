/*
 * Binds each history entry's date into a list row and recolors the row's time and description text
 * from the current theme. For every bound row, convert formats the item's year, month and day
 * using the stored time-format preference. It then reloads the theme model by its stored index
 * into the shared themeColorModel field and applies that model's text color to both text views.
 */
package com.dradanor.orunningplus.function.breast

import android.graphics.Color
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.dradanor.db.model.BreastHistoryTimeModel
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils

import f.DeviceInfoQuery

import com.dradanor.orunningplus.utils.Logger

import kotlinx.coroutines.GlobalScope

import com.valbelia.command.CommonHelpers

import java.util.ArrayList

// 历史记录列表 Adapter
class BreastHistoryAdapter(
    layoutResId: Int,
    data: ArrayList<BreastHistoryTimeModel>
) : BaseQuickAdapter<BreastHistoryTimeModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Overwritten on every convert call, so it holds the theme looked up for the most recently
     * bound row; when the lookup yields null, row colors are left untouched.
     */
    var themeColorModel: DataColorModel? = null

    override fun convert(helper: BaseViewHolder?, item: BreastHistoryTimeModel?) {
        // Logs even when item is null, because Kotlin's nullable toString yields the text null.
        Logger.debug(item.toString())

        // 显示记录时间
        if (item != null) {
            // The stored index defaults to 3 and picks an entry from the array returned by
            // DeviceInfoQuery.values(4), so it must stay within that array's bounds.
            val time_format = SpUtils.getInt("time_format", 3)
            val timeStr = ResourceUtils.formatDate(
                item.year, item.month, item.day, DeviceInfoQuery.values(4)[time_format]
            )
            // When helper is null, the safe call skips setting the text without error.
            helper?.setText(ViewIds.tv_breast_history_time, timeStr)
        }

        // 应用主题色
        val themeIndex = SpUtils.getInt("THEME", 2)
        // The theme index defaults to 2. The cast to DataColorModel? leaves the field null on a
        // null result, but a non-null result of another type throws ClassCastException.
        themeColorModel = CommonHelpers.runInScope(
            CommonHelpers.launchAsync(themeIndex, null, GlobalScope, null, 3), null
        ) as DataColorModel?

        if (themeColorModel?.textColor != null) {
            // Both views get the same color: the parsed theme text color, or white when it is
            // empty. Color.parseColor throws IllegalArgumentException on a malformed string.
            helper?.setTextColor(
                ViewIds.tv_breast_history_time_describe,
                if (themeColorModel?.textColor != "" && !TextUtils.isEmpty(themeColorModel?.textColor)) {
                    Color.parseColor(themeColorModel?.textColor)
                } else {
                    Color.WHITE
                }
            )
            helper?.setTextColor(
                ViewIds.tv_breast_history_time,
                if (themeColorModel?.textColor != "" && !TextUtils.isEmpty(themeColorModel?.textColor)) {
                    Color.parseColor(themeColorModel?.textColor)
                } else {
                    Color.WHITE
                }
            )
        }
    }
}
