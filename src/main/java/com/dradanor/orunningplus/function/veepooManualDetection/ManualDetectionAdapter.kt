/*
 * Binds each ManualDetectionItem to a grid cell. The layout passed in must contain iv_manual_icon
 * and tv_manual_name.
 */
package com.dradanor.orunningplus.function.veepooManualDetection

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R

/** The grid of manual measurements: each one's icon and name. */
class ManualDetectionAdapter(layoutResId: Int, data: List<ManualDetectionItem>) :
    BaseQuickAdapter<ManualDetectionItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ManualDetectionItem) {
        // item.icon is used as a drawable resource id.
        helper.setImageResource(R.id.iv_manual_icon, item.icon)
        helper.setText(R.id.tv_manual_name, item.name)
    }
}
