/*
 * Binds each IceModel to a row: name and phone text, the theme's item text colour, and whether the
 * delete control iv_ice is visible. IceActivity sets editMode and calls notifyDataSetChanged to
 * flip every row at once. Registering iv_ice as a child click target is what routes its taps to
 * the activity's setOnItemChildClickListener.
 */
package com.dradanor.orunningplus.function.ice

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.db.model.IceModel
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils

import kotlinx.coroutines.GlobalScope

class IceAdapter(layoutId: Int, data: List<IceModel>) :
    BaseQuickAdapter<IceModel, BaseViewHolder>(layoutId, data) {
    /** Whether each row shows its delete control (iv_ice). */
    var editMode = false

    override fun convert(holder: BaseViewHolder?, item: IceModel?) {

        // Colour model of the saved theme
        val themeModel: DataColorModel = CommonHelpers.runInScope(CommonHelpers.launchAsync(
            SpUtils.getInt("THEME", 2), null, GlobalScope, null, 3), null) as DataColorModel
        var b_txt = holder?.getView<TextView>(ViewIds.tv_ice_name)
        var b_rel = holder?.getView<TextView>(ViewIds.tv_ice_phone)
        // Visibility is set on every bind because recycled rows keep the state of the row they
        // last showed.
        holder?.getView<ImageView>(ViewIds.iv_ice)?.visibility = if (editMode) View.VISIBLE else View.GONE
        holder?.addOnClickListener(ViewIds.iv_ice)

        if (b_txt != null) {
            val textColor = themeModel.itemTextColor
            // A blank or null itemTextColor gives white; otherwise the hex string is parsed.
            b_txt.setTextColor(if (textColor == "" || TextUtils.isEmpty(textColor)) ContextCompat.getColor(b_txt.context, R.color.white) else Color.parseColor(textColor))
        }
        if (b_rel != null) {
            val textColor = themeModel.itemTextColor
            b_rel.setTextColor(if (textColor == "" || TextUtils.isEmpty(textColor)) ContextCompat.getColor(b_rel.context, R.color.white) else Color.parseColor(textColor))
        }

        // Null items leave empty text through the safe calls.
        b_txt?.text = item?.name
        b_rel?.text = item?.phone

    }
}
