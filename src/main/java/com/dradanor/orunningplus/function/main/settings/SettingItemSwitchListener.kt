package com.dradanor.orunningplus.function.main.settings

import com.dradanor.orunningplus.bean.SettingItem
import com.suke.widget.SwitchButton

/** The switch of a settings row: the row keeps the new state. kind is the old build's mark. */
class SettingItemSwitchListener(private val item: SettingItem, private val target: SettingItem, private val kind: Int) :
    SwitchButton.OnCheckedChangeListener {
    @Suppress("UNCHECKED_CAST")
    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        item.isEnable = isChecked
        target.isEnable = isChecked
        (item.function as? (Boolean) -> Unit)?.invoke(isChecked)
    }
}
