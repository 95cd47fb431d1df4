/*
 * Binds each SportModel row to its item view: the name, the icon, a GPS badge shown only for isGps
 * rows, and theme colours. On every bind it reads the "THEME" id from SpUtils (2 when unset),
 * obtains a DataColorModel through CommonHelpers, stores it in themeColor, and colours the row
 * from it.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils

import java.util.ArrayList

import kotlinx.coroutines.GlobalScope

open class SportSelectModelAdapter(
    layoutResId: Int,
    data: ArrayList<SportModel>
) : BaseQuickAdapter<SportModel, BaseViewHolder>(layoutResId, data) {
    /**
     * Overwritten in each convert call, so it holds the value fetched for the most recently bound
     * row.
     */
    var themeColor: DataColorModel? = null
    override fun convert(holder: BaseViewHolder, item: SportModel) {
        holder.setText(ViewIds.sport_type_tv, item.name)
        holder.setImageResource(ViewIds.sport_icon_iv, item.icon)
        val themeId = SpUtils.getInt("THEME", 2)
        themeColor = CommonHelpers.runInScope(
            CommonHelpers.launchAsync(themeId, null, GlobalScope, null, 3), null
        ) as DataColorModel?
        val gpsIcon = holder.getView<ImageView>(ViewIds.sport_gps_icon_iv)
        gpsIcon.visibility = if (item.isGps) View.VISIBLE else View.GONE
        // A null model, or one without c(), leaves the layout's own colours. Otherwise d() colours
        // the name and e() colours the row background, and an empty or null string gives white.
        if(themeColor?.c()!=null){
            val textColor = themeColor?.d()
            holder.setTextColor(ViewIds.sport_type_tv, if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else Color.WHITE)
            val backgroundColor = themeColor?.e()
            holder.setBackgroundColor(ViewIds.rl_sport_type_mode, if (backgroundColor != "" && !TextUtils.isEmpty(backgroundColor)) Color.parseColor(backgroundColor) else Color.WHITE)
        }

    }
}
