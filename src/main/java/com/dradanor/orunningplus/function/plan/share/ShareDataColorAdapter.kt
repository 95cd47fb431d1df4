package com.dradanor.orunningplus.function.plan.share

import com.dradanor.orunningplus.bean.ItemSelectBean

/** The data colour choices (black, white) of the share screen, as tiles like the backgrounds. */
class ShareDataColorAdapter(layoutResId: Int, data: MutableList<ItemSelectBean>) :
    PlanShareBgAdapter(layoutResId, data)
