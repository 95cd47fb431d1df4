/*
 * Writes a Bearer credential built from the token's a field into the Authorization header of the
 * given r_2 value when invoked.
 */
package io.ktor.client.plugins.auth.providers

import io.ktor.http.r_2
import kotlin.jvm.internal.Lambda

public class i_2(private val token: m_2) : Lambda<Unit>(1), Function1<r_2, Unit> {
    override fun invoke(res: r_2) {
        val value = "Bearer " + token.a
        // Replaces any Authorization header already present
        if (res.contains("Authorization")) {
            res.i("Authorization")
        }
        res.e("Authorization", value)
    }
}
