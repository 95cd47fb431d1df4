package com.dradanor.orunningplus.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Waits, inside a blocking call, for the result of work started in another scope: the awaited
 * value of a Deferred scope, or what block returns when it is a suspend block.
 */
class ScopedCall(private val scope: Any?, private val block: Any?) : suspend (CoroutineScope) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: CoroutineScope): Any? = when {
        scope is Deferred<*> -> scope.await()
        block != null -> (block as suspend CoroutineScope.() -> Any?)(p1)
        else -> null
    }
}
