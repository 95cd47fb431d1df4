/*
 * Binds one language row per Array<String>: column 0 is the label and column 2 is the code matched
 * against the stored APP_LANGUAGE to show or hide the tick. Each bind also loads the theme model
 * into themeColor and tints the label from its textColor.
 */
package com.dradanor.orunningplus.function.language

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils
import kotlinx.coroutines.GlobalScope

class LanguageAdapter(layoutId: Int, data: MutableList<Array<String>>) :
    BaseQuickAdapter<Array<String>, BaseViewHolder>(
        layoutId,
        data
    ) {
    var themeColor: DataColorModel? = null
    override fun convert(helper: BaseViewHolder?, item: Array<String>?) {
        val data = item
        helper?.setText(ViewIds.tv_language, data?.get(0))
        val ivOk = helper?.getView<ImageView>(ViewIds.iv_ok)
        // With a null item, toString turns the missing code into the text "null".
        val flag = data?.get(2).toString()
        // A substring test, not equality: a stored "zh_tw" ticks a row whose code is "zh", and
        // while nothing is stored the default "auto" is searched instead.
        if (SpUtils.getString(
                "APP_LANGUAGE",
                "auto"
            )
                .contains(flag)
        ) {
            ivOk?.visibility = View.VISIBLE
        } else {
            ivOk?.visibility = View.GONE
        }

        // The model is fetched again on every bind, using the THEME preference with 2 when unset,
        // and kept in themeColor for the check below.
        themeColor = CommonHelpers.runInScope(
            CommonHelpers.launchAsync(SpUtils.getInt("THEME", 2), null, GlobalScope, null, 3),
            null
        ) as DataColorModel?
        if (themeColor?.textColor != null && helper != null) {
            val textColor = themeColor?.textColor
            // An empty textColor falls back to white rather than being parsed.
            helper.setTextColor(ViewIds.tv_language, if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor!!) else Color.WHITE)
        }
    }

}
