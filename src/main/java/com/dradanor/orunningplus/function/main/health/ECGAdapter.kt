/*
 * Binds each ECGModel to one list row: the EcgShowView gets the record's ecgData, the time label
 * shows its timestamp as HH:mm, and the time and ECG labels take the theme's text colour. The
 * theme is fetched again on every bind and stored in themeColor, so the field holds whatever the
 * latest bind read.
 */
package com.dradanor.orunningplus.function.main.health

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.db.model.ECGModel
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.ecg.EcgShowView
import kotlinx.coroutines.GlobalScope
import java.util.Date

class ECGAdapter(layoutResId: Int, data: ArrayList<ECGModel>) :

    BaseQuickAdapter<ECGModel, BaseViewHolder>(layoutResId, data) {
    var themeColor: DataColorModel? = null

    override fun convert(helper: BaseViewHolder?, item: ECGModel?) {
        LogConfig.log("输出dataStrList==" + item)
        if (item != null) {
            helper?.getView<EcgShowView>(ViewIds.esv_main)?.setData(item.ecgData, 0)
            // timestamp is in seconds; multiplying by 1000 gives the milliseconds Date expects, so
            // 90 becomes 90000.
            helper?.setText(ViewIds.tv_last_time, DateHelper.format("HH:mm", Date(item.timestamp * 1000)))
        }

        // Theme colours stored under the "THEME" key
        themeColor =
            CommonHelpers.runInScope(CommonHelpers.launchAsync(SpUtils.read("THEME", 2), null, GlobalScope, null, 3), null)
                    as DataColorModel?

        if (themeColor?.toolbarColor != null) {
            // Labels are recoloured only when the theme has a toolbar colour; a null or empty
            // textColor falls back to white.
            helper?.setTextColor(
                ViewIds.tv_last_time,
                if (themeColor?.textColor != "" && !TextUtils.isEmpty(themeColor?.textColor)) Color.parseColor(
                    themeColor?.textColor
                ) else Color.WHITE
            )
            helper?.setTextColor(
                ViewIds.tv_ecg,
                if (themeColor?.textColor != "" && !TextUtils.isEmpty(themeColor?.textColor)) Color.parseColor(
                    themeColor?.textColor
                ) else Color.WHITE
            )
        }
    }
}
