/*
 * Handles a click on one of the two actions of a swiped MySmartDeviceAdapter row. Both actions
 * close the row's LeftDeleteView menu; kind 0 then calls the adapter's onDeleteClick and kind 1
 * calls onButtonClick, each with the row's model. Argument order alone picks the kind: (holder,
 * model, adapter) gives 1 and (holder, adapter, model) gives 0.
 */
package com.dradanor.orunningplus.function.connect

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.DeviceInfoManageModel
import com.dradanor.orunningplus.function.weather.LeftDeleteView
import com.dradanor.orunningplus.utils.Logger

class DeviceDeleteClickListener private constructor(
    val kind: Int,
    val holder: BaseViewHolder,
    val model: DeviceInfoManageModel,
    val adapter: MySmartDeviceAdapter,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                Logger.debug("删除被点击了")
                (holder.itemView as LeftDeleteView).closeMenu()
                // Both adapter callbacks are nullable; when one is unset, the click only closes
                // the menu.
                adapter.onDeleteClick?.invoke(model)
            }

            else -> {
                Logger.debug("按钮被点击了")
                (holder.itemView as LeftDeleteView).closeMenu()
                model?.let {
                    adapter.onButtonClick?.invoke(model)
                }


            }
        }
    }

    constructor(
        holder: BaseViewHolder,
        model: DeviceInfoManageModel,
        adapter: MySmartDeviceAdapter,
    ) : this(1, holder, model, adapter)

    constructor(
        holder: BaseViewHolder,
        adapter: MySmartDeviceAdapter,
        model: DeviceInfoManageModel,
    ) : this(0, holder, model, adapter)

}
