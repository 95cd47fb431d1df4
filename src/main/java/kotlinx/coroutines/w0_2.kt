package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The scope for work that outlives any screen, bound to no job (as GlobalScope). */
object w0_2 : CoroutineScope {
    @JvmField
    val a: w0_2 = this

    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
