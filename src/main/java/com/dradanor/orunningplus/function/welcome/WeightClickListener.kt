/*
 * Handles the two buttons of the weight page. Type 0 steps back. Any other type turns the entered
 * weight into a float, scales it to kilograms when needed and writes it to the database through
 * WeightCallback. It then saves the user info with device sync and advances to the next page.
 */
package com.dradanor.orunningplus.function.welcome

import android.view.View
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder.db
import kotlin.jvm.internal.Ref

class WeightClickListener(private val context: WeightFragment, _type: Int) : View.OnClickListener {
    private var type = -1

    init {
        type = _type
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                context.showWelecomPrevious()
            }

            else -> {
                // The weight is kept in a FloatRef, so WeightCallback receives a mutable holder
                // rather than a bare float.
                val mBodyWeight = Ref.FloatRef()
                mBodyWeight.element = (context.integerPart + context.decimalPart).toFloat()
                // The factor is pounds to kilograms, so with unit setting 1 an entry of 150 is
                // stored as 150 × 0.45359236 ≈ 68.04.
                if (SpUtils.getInt("CURR_UNIT", 0) == 1) mBodyWeight.element *= 0.45359236f
                db.writeBlocking(
                    WeightCallback(
                        context = context,
                        mBodyWeight = mBodyWeight
                    )
                )
                val user = context.userInfo
                LogConfig.log("mUser==$user")
                DeviceManager.instance.saveUserInfo(
                    user = user,
                    syncToDevice = true
                )
                context.showWelecomNext()
            }
        }
    }

}
