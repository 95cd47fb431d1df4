package reactive

import io.reactivex.rxjava3.functions.Function

/** Maps each value of a stream, whatever its type. */
interface ValueMapper : Function<Any, Any>
