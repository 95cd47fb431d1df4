package kotlinx.coroutines.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Flow steps for callers that hold flows and blocks as plain objects. */
object n_2 {
    /** The first value the flow emits. */
    @JvmStatic
    suspend fun g(flow: Flow<Any?>): Any? = flow.first()

    /** The flow, running the action with the failure (or null) once it completes. */
    @JvmStatic
    fun k(action: Function3<FlowCollector<Any?>, Throwable?, Continuation<Unit>, Any?>, flow: Flow<Any?>): Flow<Any?> =
        flow.onCompletion { cause ->
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation -> action.invoke(this, cause, continuation) }
        }

    /** Collects the flow in the scope. */
    @JvmStatic
    fun j(flow: Flow<*>, scope: CoroutineScope): Job = flow.launchIn(scope)
}
