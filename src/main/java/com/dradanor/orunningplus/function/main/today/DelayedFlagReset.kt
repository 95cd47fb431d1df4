package com.dradanor.orunningplus.function.main.today

import kotlin.jvm.internal.Ref

/** Posted with a delay after a guarded tap: clears the flag so the next tap is taken again. */
class DelayedFlagReset(private val flag: Ref.BooleanRef, @Suppress("unused") private val kind: Int) : Runnable {
    override fun run() {
        flag.element = false
    }
}
