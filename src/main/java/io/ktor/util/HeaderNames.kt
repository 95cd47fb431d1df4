package io.ktor.util

/** A header name that compares without regard to case. */
class l_2(@JvmField val a: String) {
    override fun equals(other: Any?): Boolean = other is l_2 && other.a.equals(a, ignoreCase = true)

    override fun hashCode(): Int = a.lowercase().hashCode()

    override fun toString(): String = a
}

/** Case-insensitive names. */
object b {
    @JvmStatic
    fun c(name: String): l_2 = l_2(name)
}

/** A name with its value. */
class q_2<K, V>(override val key: K, override val value: V) : Map.Entry<K, V> {
    override fun toString(): String = "$key=$value"
}
