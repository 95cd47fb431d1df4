/*
 * Fills one list row per blood glucose reading: the reading's time as HH:mm, its value followed by
 * the localized unit, and text colours taken from the current theme. The theme model is loaded
 * again on every bind and kept in themeColor, so that field holds whatever the most recent row
 * loaded.
 */
package com.dradanor.orunningplus.function.details.bloodGlucose

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils
import f9.defaultValue
import java.util.Date
import kotlinx.coroutines.GlobalScope
import res.StringIds
import com.dradanor.orunningplus.utils.DateUtils

class BloodGlucoseAdapter(
    layoutResId: Int, data: List<BloodGlucoseModel>
) : BaseQuickAdapter<BloodGlucoseModel, BaseViewHolder>(layoutResId, data) {
    /** 主题颜色  */
    var themeColor: DataColorModel? = null

    /**
     * A null item leaves the row unchanged. Every holder call is null-safe, so a null holder skips
     * all the setters.
     */
    override fun convert(holder: BaseViewHolder?, item: BloodGlucoseModel?) {
        item?.let {
            // The stored timestamp is in seconds and is multiplied by 1000 to get the milliseconds
            // Date expects. For example, 3600 becomes 3,600,000.
            holder?.setText(
                ViewIds.tv_bloodglucose_time,
                DateUtils.getDateStringFromMillis(
                    "HH:mm", java.util.Date(it.timestamp.times(1000))
                )
            )
            val bloodGlucoseData = it.data
            // The row text is the reading, one space, then the unit string from the application
            // context.
            holder?.setText(
                ViewIds.tv_bloodglucose_data,
                bloodGlucoseData.defaultValue("0.0").toString() + " " + ResourceStrings.getString(
                    OSportApplication.context,
                    StringIds.blood_glucose_unit,
                    "getContext().resources.getString(id)"
                )
            )
            /** 导入主题颜色 */
            themeColor = CommonHelpers.runInScope(
                CommonHelpers.launchAsync(SpUtils.getIntSp("THEME", 2), null, GlobalScope, null, 3), null
            ) as DataColorModel?
            if (themeColor?.getThemeFont() != null) {
                // Colours are set only when the theme has a font colour. An empty colour string
                // falls back to white; anything else goes to Color.parseColor, which throws
                // IllegalArgumentException on an unparsable value.
                val timeColor = themeColor?.getThemeFont()
                holder?.setTextColor(
                    ViewIds.tv_bloodglucose_time,
                    if (timeColor.isNullOrEmpty()) ContextCompat.getColor(
                        OSportApplication.getContext(), R.color.white
                    ) else Color.parseColor(timeColor)
                )
                // The value text takes its own data-font colour with the same white fallback, but
                // it is reached only through the font-colour check above.
                val dataColor = themeColor?.getThemeDataFont()
                holder?.setTextColor(
                    ViewIds.tv_bloodglucose_data,
                    if (dataColor.isNullOrEmpty()) ContextCompat.getColor(
                        OSportApplication.getContext(), R.color.white
                    ) else Color.parseColor(dataColor)
                )
            }
        }
    }
}
