/*
 * Binds each BPModel to one row, showing its time and a systolic/diastolic pair such as 120/80. On
 * every bind it reads the theme selected by the integer stored under THEME, defaulting to 2. When
 * that theme has a global text colour, it tints both row texts with the theme's gray colour.
 */
package com.dradanor.orunningplus.function.details.bpDeatails

import android.graphics.Color
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.dradanor.db.model.BPModel
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils

import com.dradanor.orunningplus.utils.DateUtils

import com.valbelia.command.CommonHelpers

import kotlinx.coroutines.GlobalScope

import java.util.Date

open class BPDetailsAdapter(layoutResId: Int, list: ArrayList<BPModel>?) :
    BaseQuickAdapter<BPModel, BaseViewHolder>(layoutResId, list) {
    /**
     * Overwritten on each convert call, so it holds the theme read for the row bound most
     * recently.
     */
    var themeColor: DataColorModel? = null

    final override fun convert(helper: BaseViewHolder, item: BPModel) {
        // The stored timestamp is in seconds and is multiplied into milliseconds for Date, so 90
        // becomes 90000.
        helper.setText(ViewIds.tv_bp_time, DateUtils.formatTime(Date(item.timestamp * 1000)))
        helper.setText(ViewIds.tv_bp_data, "${item.systolic}/${item.diastolic}")

        // Theme colours of the theme stored under "THEME"
        themeColor = CommonHelpers.runInScope(
            CommonHelpers.launchAsync(SpUtils.getInt("THEME", 2), null, GlobalScope, null, 3),
            null
        ) as DataColorModel?
        if (themeColor?.globalTextColor != null) {
            // An empty or missing grayTextColor falls back to the white colour resource for both
            // texts.
            helper.setTextColor(
                ViewIds.tv_bp_time, if (themeColor?.grayTextColor ?: "" != "" && !TextUtils.isEmpty(
                        themeColor?.grayTextColor
                    ) ) Color.parseColor(themeColor?.grayTextColor) else ContextCompat.getColor(helper.itemView.context, R.color.white)
            )

            helper.setTextColor(
                ViewIds.tv_bp_data, if (themeColor?.grayTextColor ?: "" != "" && !TextUtils.isEmpty(
                        themeColor?.grayTextColor
                    )) Color.parseColor(themeColor?.grayTextColor) else ContextCompat.getColor(helper.itemView.context, R.color.white)
            )
        }
    }

}
