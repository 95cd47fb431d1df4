/*
 * Saves a tapped unit choice to preferences and asks the unit screen to redraw the matching unit
 * row.
 */
package com.dradanor.orunningplus.function.unit

import android.view.View
import com.dradanor.orunningplus.utils.SpUtils

/** 0 metric, 1 imperial ("CURR_UNIT"), 2 Celsius, 3 Fahrenheit ("CURR_UNIT_TEMP"). */
class UnitClickListener(private val activity: UnitSetActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type < 2) {
            SpUtils.putInt(type, "CURR_UNIT")
            activity.refreshMetricUnit()
        } else {
            // Types 2 and 3 are shifted down, so Celsius stores 0 and Fahrenheit stores 1 under
            // the temperature key.
            SpUtils.putInt(type - 2, "CURR_UNIT_TEMP")
            activity.refreshTempUnit()
        }
    }
}
