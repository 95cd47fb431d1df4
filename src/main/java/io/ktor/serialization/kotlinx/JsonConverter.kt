package io.ktor.serialization.kotlinx

/** Turns bodies to and from JSON in the given format. */
class k_2(@JvmField val a: Any)
