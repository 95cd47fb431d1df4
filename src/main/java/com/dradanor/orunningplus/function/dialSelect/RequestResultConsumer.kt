package com.dradanor.orunningplus.function.dialSelect

import rx.ItemConsumer
import java.io.Serializable

/** The answer of a quote request handled as DialDataConsumer does, with nobody to tell the new quote. */
class RequestResultConsumer(
    private val kind: Int,
    private val holder: Any,
    private val payload: Serializable
) : ItemConsumer<Any> {
    override fun accept(o: Any) {
        DialDataConsumer({ _: Any? -> }, holder, payload, kind).accept(o)
    }
}
