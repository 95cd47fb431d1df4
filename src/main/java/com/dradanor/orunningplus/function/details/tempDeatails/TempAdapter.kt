/*
 * Binds one temperature record per list row: it formats the record's timestamp as an HH:mm time
 * and its reading as a one-decimal value with a unit, converting Celsius to Fahrenheit when the
 * stored unit setting asks for it. Each bind then reloads the theme colors and, when a secondary
 * text color exists, tints the time with it and the reading with the primary text color.
 */
package com.dradanor.orunningplus.function.details.tempDeatails

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.dradanor.db.model.DataColorModel
import com.dradanor.db.model.TempModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import com.valbelia.command.CommonHelpers
import kotlinx.coroutines.GlobalScope
import com.dradanor.orunningplus.utils.Logger
import res.StringIds
import java.util.ArrayList
import java.util.Date

class TempAdapter(layoutResId: Int, data: ArrayList<TempModel>) :
    BaseQuickAdapter<TempModel, BaseViewHolder>(layoutResId, data) {
    private var themeColor: DataColorModel? = null

    override fun convert(helper: BaseViewHolder?, item: TempModel?) {
        // A null item returns before any setText, so the row's views keep whatever they already
        // showed.
        if (item == null) return
        // item.time is in seconds and is multiplied by 1000 because Date takes milliseconds.
        helper?.setText(
            ViewIds.tv_bp_time,
            DateHelper.formatDate("HH:mm", Date(item.time * 1000))
        )
        var temp = item.temperature
        var unit = OSportApplication.context.resources.getString(StringIds.temp_unit)
        // 1 = Fahrenheit
        if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1) {
            // Example: 36.5 becomes 36.5 * 1.8 + 32 = 97.7, shown as "97.7" followed by the
            // Fahrenheit unit string.
            temp = temp * 1.8f + 32
            unit = OSportApplication.context.resources.getString(StringIds.temp_fahrenheit_unit)
        }

        helper?.setText(
            ViewIds.tv_bp_data, "${Logger.formatDecimal(temp, "0.0")} $unit"
        )

        // Runs on every bind and overwrites the field, so all rows end up using what the latest
        // call returned; the "THEME" setting defaults to 2 when unset.
        themeColor =
            CommonHelpers.runInScope(CommonHelpers.launchAsync(SpUtils.getInt("THEME", 2), null, GlobalScope, null, 3), null) as
                    DataColorModel?
        if (themeColor?.secondaryTextColor != null) {
            helper?.setTextColor(
                ViewIds.tv_bp_time,
                if (themeColor?.secondaryTextColor
                        .let { it == "" || TextUtils.isEmpty(it) }
                ) Color.WHITE else
                    themeColor?.secondaryTextColor.let { Color.parseColor(java.lang.String.valueOf(it)) }
            )


            // The reading uses primaryTextColor while the time above uses secondaryTextColor, each
            // with the same empty-to-white fallback.
            helper?.setTextColor(
                ViewIds.tv_bp_data,
                if (themeColor?.primaryTextColor
                        .let { it == "" || TextUtils.isEmpty(it) }
                ) Color.WHITE else
                    themeColor?.primaryTextColor.let { Color.parseColor(java.lang.String.valueOf(it)) }
            )


        }
    }


}
