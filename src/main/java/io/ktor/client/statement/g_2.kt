package io.ktor.client.statement

/** The response pipeline's phases: g is the one that parses the body. */
object g_2 {
    @JvmField val g = "Parse"
}
