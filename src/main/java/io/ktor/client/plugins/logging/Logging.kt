/*
 * The private constructor leaves e as the only instance callers can reach.
 */
package io.ktor.client.plugins.logging

/** The logging feature. */
class p_2 private constructor() {
    companion object {
        @JvmField
        val e = p_2()
    }
}
