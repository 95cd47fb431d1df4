package kotlinx.coroutines.flow

/** The items of an iterable, one after the other, as a flow. */
class l_2(items: Iterable<*>) : Flow<Any?> by items.asFlow()
