package transport

/** Turns an event into the payload that is sent. */
interface PayloadTransformer {
    fun apply(value: Any): Any
}
