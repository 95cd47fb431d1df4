package kotlinx.coroutines.flow

/** A flow whose values the block emits when it is collected. */
class o0_2(block: suspend (FlowCollector<Any?>) -> Unit) : Flow<Any?> by flow({ block(this) })
