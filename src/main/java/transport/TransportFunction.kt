package transport

/** A step of the event transport: maps one value to another. */
interface TransportFunction {
    fun apply(obj: Any?): Any?
}
