package io.ktor.client.plugins.contentnegotiation

import io.ktor.http.f_2
import io.ktor.http.j_2

/** A converter registered for a content type, with the matcher that picks it. */
class a_2(@JvmField val a: Any, @JvmField val b: f_2, @JvmField val c: j_2)

/** Matches exactly one content type. */
class b(private val type: f_2) : j_2 {
    override fun a(contentType: f_2): Boolean = contentType == type
}

/** The content negotiation settings: the registered converters. */
class c {
    @JvmField
    val b: MutableList<a_2> = ArrayList()
}

/** The content negotiation feature. */
class h_2 private constructor() {
    companion object {
        @JvmField
        val c = h_2()
    }
}

/** Matches application/json and every type whose subtype ends in +json. */
object JsonContentTypeMatcher : j_2 {
    override fun a(contentType: f_2): Boolean = contentType == f_2.a ||
        (contentType.contentType.equals("application", true) && contentType.contentSubtype.endsWith("+json", true))
}
