package com.dradanor.orunningplus.function.connect

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.DeviceInfoManageModel
import com.dradanor.orunningplus.R

/**
 * The watches bound before, each row sliding open to a delete button; the row's button connects
 * the watch. What both buttons do is left to onDeleteClick and onButtonClick.
 */
class MySmartDeviceAdapter(data: List<DeviceInfoManageModel>) :
    BaseQuickAdapter<DeviceInfoManageModel, BaseViewHolder>(R.layout.item_my_smart_device, data) {
    var onDeleteClick: ((DeviceInfoManageModel) -> Unit)? = null
    var onButtonClick: ((DeviceInfoManageModel) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: DeviceInfoManageModel) {
        helper.setText(R.id.tv_device_name, item.name)
        helper.setText(R.id.tv_device_mac, item.mac)
        helper.getView<android.view.View>(R.id.tv_device_delete).setOnClickListener(DeviceDeleteClickListener(helper, this, item))
        helper.getView<android.view.View>(R.id.tv_device_connect).setOnClickListener(DeviceDeleteClickListener(helper, item, this))
    }
}
