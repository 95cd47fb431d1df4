package com.dradanor.orunningplus.base

import com.dradanor.orunningplus.utils.Logger
import io.reactivex.rxjava3.functions.Consumer

/** Error handlers of request streams. */
object ErrorConsumers {
    /** Logs the failure. */
    @JvmField
    val DEFAULT = Consumer<Throwable> { Logger.e("request failed", it) }
}
