package com.dradanor.orunningplus.function.welcome

import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener

/** Type 0 is the month wheel (its index is the month), type 1 the year wheel (list holds the years). */
class BirthdayWheelListener(
    private val fragment: BirthdayFragment,
    private val list: List<String>,
    private val type: Int
) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        if (type == 0) {
            fragment.defaultMouth = index
        } else {
            fragment.defaultYear = list[index].toInt()
        }
    }
}
