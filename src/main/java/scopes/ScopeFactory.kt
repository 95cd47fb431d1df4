package scopes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/** Coroutine scopes for screens and services. */
object ScopeFactory {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** A scope on the main thread whose failures do not cancel it. */
    @JvmStatic
    fun createScope(): CoroutineScope = MainScope()

    @JvmStatic
    fun cancelScope(scope: CoroutineScope, cause: CancellationException?) = scope.cancel(cause)
}
