package event

/**
 * The message the app posts on its event bus: a [type] that says what happened and an optional
 * [data] payload. The other names the screens read are the same two fields.
 */
class EventMessage @JvmOverloads constructor(val type: String, val data: Any? = null) {

    /** For Java callers that pass both values as Object. */
    constructor(type: Any?, data: Any?) : this(type.toString(), data)

    val key: String get() = type
    val tag: String get() = type
    val event: String get() = type
    val action: String get() = type
    val message: String get() = type
    val msg: String get() = type
    val value: Any? get() = data
    val obj: Any? get() = data

    override fun toString(): String = "EventMessage(type=$type, data=$data)"

    /** A second payload some events carry, e.g. the day of a TODAY_QUERY command. */
    @JvmField var extra: Any? = null
    val massage: Any? get() = data
    val payload: Any? get() = data
    val `object`: Any? get() = data

    /** The type of an event posted under a number (e.g. EventMessage(9, data)), -1 for a named one. */
    val code: Int get() = type.toIntOrNull() ?: -1
}
