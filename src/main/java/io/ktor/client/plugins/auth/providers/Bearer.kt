package io.ktor.client.plugins.auth.providers

import io.ktor.client.statement.c

/** A bearer access token. */
class m_2(@JvmField val a: String)

/** What a token refresh gets: the client and the answer that asked for new tokens. */
class n_2(@JvmField val a: Any?, @JvmField val b: c)

/** Bearer settings: whether to send without a challenge, how to load and to refresh tokens. */
class g_2 {
    @JvmField
    var a: Boolean = false

    @JvmField
    var b: suspend () -> m_2? = { null }

    @JvmField
    var c: suspend (n_2) -> m_2? = { null }
}

/** Holds the loaded tokens. */
class TokenHolder(private val load: suspend () -> m_2?) {
    private var tokens: m_2? = null

    /** The tokens, loaded on first use. */
    suspend fun a(): m_2? {
        if (tokens == null) tokens = load()
        return tokens
    }
}

/** The bearer provider built from the settings. */
class l_2(
    @JvmField val sendWithoutRequest: Boolean,
    loadTokens: suspend () -> m_2?,
    @JvmField val a: suspend (n_2) -> m_2?
) {
    @JvmField
    val d = TokenHolder(loadTokens)
}
