package com.dradanor.orunningplus.utils

import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener

/** A wheel listener that only logs the index: the wheel's own current item is read later. */
class ItemSelectedListener : OnItemSelectedListener {
    override fun onItemSelected(index: Int) {
        Logger.d("onItemSelected $index")
    }
}
