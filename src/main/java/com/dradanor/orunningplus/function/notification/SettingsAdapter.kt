/*
 * Binds settings rows in a list: each row gets an icon, a label tinted with the stored theme text
 * color, and either a switch or an arrow. The theme is read at construction and again on every
 * bind, so a theme change shows on the next rebind. Switch changes go to a
 * SettingItemSwitchListener built for that item.
 */
package com.dradanor.orunningplus.function.notification

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.bean.SettingItem
import com.dradanor.orunningplus.function.main.settings.SettingItemSwitchListener
import com.dradanor.orunningplus.utils.SpUtils
import com.suke.widget.SwitchButton
import kotlinx.coroutines.GlobalScope

class SettingsAdapter(layoutResId: Int, data: ArrayList<SettingItem>) : BaseQuickAdapter<SettingItem, BaseViewHolder>(layoutResId,data) {
    var themeColor: DataColorModel? = null

    init {
        loadThemeColor()
    }
    fun loadThemeColor() {
        // reads the theme colors stored under "THEME"
        themeColor = CommonHelpers.runInScope(CommonHelpers.launchAsync(SpUtils.read("THEME", 2), null, GlobalScope, null, 3), null) as DataColorModel?
    }
    override fun convert(helper: BaseViewHolder?, item: SettingItem?) {
        if (null == item) return
        // Marks the holder non-recyclable, so its views are not reused for another item.
        helper?.setIsRecyclable(false)
        helper?.setImageResource(ViewIds.iv_icon, item.getRecuseId())
        helper?.setText(ViewIds.tv_name, item.getItemText())
        loadThemeColor()
        if (themeColor?.getTextColor() != null && helper != null) {
            themeColor?.getTextColor().let {
                // An empty or blank color string falls back to white instead of reaching
                // Color.parseColor.
                helper.setTextColor(ViewIds.tv_name, if (it != "" && !TextUtils.isEmpty(it)) Color.parseColor(it) else Color.WHITE)
            }
        }
        val switch = helper?.getView<SwitchButton>(ViewIds.sb_item) as SwitchButton
        // The old listener is detached before setChecked, so restoring the stored state does not
        // report a change to the previous listener.
        switch.setOnCheckedChangeListener(null)
        switch.setChecked(item.isEnable())
        // Rows that show a switch hide the arrow, and rows without a switch show the arrow.
        if (item.isShowSwitch()){
            switch.setVisibility(View.VISIBLE)
            helper?.setVisible(ViewIds.iv_arrow,false)
        } else {
            switch.setVisibility(View.GONE)
            helper?.setVisible(ViewIds.iv_arrow,true)
        }
        switch.setOnCheckedChangeListener(SettingItemSwitchListener(item, item, 1))
    }
}
