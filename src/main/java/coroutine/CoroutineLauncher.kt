package coroutine

import holder.ThemeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Starts coroutines and lazy values for code that passes the suspend block as an object. The
 * trailing int of [launch] is the default-argument mask of the call it stands for: bit 1 set means
 * no context was given, bit 2 set means the default start.
 */
object CoroutineLauncher {

    @Suppress("UNCHECKED_CAST")
    private fun asBlock(block: Any): suspend CoroutineScope.() -> Unit = block as suspend CoroutineScope.() -> Unit

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Job {
        val ctx = if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context
        return scope.launch(ctx, CoroutineStart.DEFAULT, asBlock(block))
    }

    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /** Runs the block in the context (e.g. the IO dispatcher), waiting here for its result. */
    @JvmStatic
    fun <T> runInContext(block: suspend CoroutineScope.() -> T, context: CoroutineContext): T = runBlocking(context, block)

    /** Runs the block to its end on this thread and returns its result. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun run(block: Any): Any? = runBlocking { (block as suspend CoroutineScope.() -> Any?)(this) }

    @JvmStatic
    fun lazy(mode: LazyThreadSafetyMode, initializer: () -> Any?): ThemeHolder {
        val delegate = kotlin.lazy(mode, initializer)
        return object : ThemeHolder {
            override val value: Any? get() = delegate.value
            override fun isInitialized(): Boolean = delegate.isInitialized()
        }
    }

    /** Starts block in the app-wide scope as work whose result is awaited later (async). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: GlobalScope, context: kotlin.coroutines.CoroutineContext?, block: Any, mask: Int): Deferred<Any?> {
        val ctx = if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context
        return scope.async(ctx, CoroutineStart.DEFAULT, block as suspend CoroutineScope.() -> Any?)
    }
}
