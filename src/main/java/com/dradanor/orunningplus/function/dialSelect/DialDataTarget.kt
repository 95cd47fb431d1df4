package com.dradanor.orunningplus.function.dialSelect

import com.dradanor.orunningplus.bean.DialBean

/** Takes the watch faces the server offers for the connected watch. */
interface DialDataTarget {
    fun onDialData(data: List<DialBean.DataBean>)
}
