package rx

import io.reactivex.rxjava3.functions.Consumer

/** Takes each item of a stream. */
interface ItemConsumer<T : Any> : Consumer<T>
