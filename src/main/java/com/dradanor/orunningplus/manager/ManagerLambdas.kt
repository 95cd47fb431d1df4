package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.utils.Logger

/** Callbacks the managers hand to downloads. */
object ManagerLambdas {
    /** Run once the sport mode icons are stored. */
    @JvmField
    val sportIconCallback: () -> Unit = { Logger.d("sport mode icons stored") }
}
