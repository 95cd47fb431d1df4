package kotlinx.coroutines

/** A deferred result of work started in the background, awaited where it is needed. */
class h0_2(private val deferred: Deferred<Any?>) : Deferred<Any?> by deferred
