package reactive

import rx.ItemConsumer

/** Takes each value of a stream, whatever its type. */
interface ValueConsumer : ItemConsumer<Any>
