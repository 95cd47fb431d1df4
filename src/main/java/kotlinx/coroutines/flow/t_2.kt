package kotlinx.coroutines.flow

/** The upstream flow, running the action on each value before it is passed on. */
class t_2(action: suspend (Any?) -> Unit, upstream: Flow<Any?>) : Flow<Any?> by upstream.onEach(action)
