package com.dradanor.orunningplus.base

import com.dradanor.orunningplus.utils.Logger
import io.reactivex.rxjava3.functions.Action

/** Completion of a request stream; logs which request of the screen ([type]) finished. */
class CompleteAction(private val type: Int) : Action {
    override fun run() {
        Logger.debug("request $type complete")
    }
}
