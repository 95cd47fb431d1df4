package event

/**
 * The message the app posts on its event bus: a [type] that says what happened and an optional
 * [data] payload. The other names the screens read are the same two fields.
 */
class EventMessage<T> @JvmOverloads constructor(val type: String, val data: T? = null) {

    /** For Java callers that pass both values as Object. */
    @Suppress("UNCHECKED_CAST")
    constructor(type: Any?, data: Any?) : this(type.toString(), data as T?)

    val key: String get() = type
    val tag: String get() = type
    val event: String get() = type
    val action: String get() = type
    val message: String get() = type
    val msg: String get() = type
    val value: T? get() = data
    val obj: T? get() = data

    override fun toString(): String = "EventMessage(type=$type, data=$data)"
}
