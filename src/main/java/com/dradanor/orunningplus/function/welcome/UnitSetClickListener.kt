package com.dradanor.orunningplus.function.welcome

import android.view.View
import com.dradanor.orunningplus.base.BaseFragment

/** Unit step of the welcome flow: 0 goes back, 1 moves on (the wheel stores the unit itself). */
class UnitSetClickListener(private val fragment: BaseFragment<*>, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) fragment.showWelecomPrevious() else fragment.showWelecomNext()
    }
}
