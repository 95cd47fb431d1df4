package io.ktor.http

/** Headers being built for a request; names compare without regard to case. */
class r_2 {
    private val values = LinkedHashMap<String, MutableList<String>>()

    private fun keyOf(name: String): String? = values.keys.firstOrNull { it.equals(name, ignoreCase = true) }

    operator fun contains(name: String): Boolean = keyOf(name) != null

    /** Removes every value of the header. */
    fun i(name: String) {
        keyOf(name)?.let { values.remove(it) }
    }

    /** Adds a value to the header. */
    fun e(name: String, value: String) {
        values.getOrPut(keyOf(name) ?: name) { ArrayList() }.add(value)
    }

    /** The values of the header, empty when it is not set. */
    fun getAll(name: String): List<String> = keyOf(name)?.let { values[it] } ?: emptyList()
}

/** The standard header names. */
class t_2 private constructor() {
    val Authorization = "Authorization"

    companion object {
        @JvmField
        val a = t_2()
    }
}

/** A content type such as application/json. */
class f_2(val contentType: String, val contentSubtype: String) {
    override fun equals(other: Any?): Boolean = other is f_2 &&
        other.contentType.equals(contentType, true) && other.contentSubtype.equals(contentSubtype, true)

    override fun hashCode(): Int = toString().lowercase().hashCode()

    override fun toString(): String = "$contentType/$contentSubtype"

    companion object {
        /** application/json */
        @JvmField
        val a = f_2("application", "json")
    }
}

/** Decides whether a response's content type is one a converter reads. */
fun interface j_2 {
    fun a(contentType: f_2): Boolean
}
