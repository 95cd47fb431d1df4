package io.ktor.client.plugins.auth.providers

import io.ktor.client.statement.c

/**
 * Runs owner.a, passing it the response and the client taken from that response.
 */
public class k_2(private val owner: l_2, private val response: c) {
    suspend operator fun invoke(): Any? {
        val function = owner.a
        val client = response.b().a
        // Awaits the stored token before the refresh callback runs
        owner.d.a()
        return function(n_2(client, response))
    }
}
