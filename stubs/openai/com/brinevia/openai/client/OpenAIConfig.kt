// Stand-in for the OpenAI Kotlin client's OpenAIConfig (not served under this package name): the
// API key, the timeouts and the host the requests go to (the system property "openai.host", when
// set, names another host, as the client's own host setting does).
package com.brinevia.openai.client

import com.brinevia.openai.api.http.Timeout

class OpenAIConfig(
    val token: String,
    val timeout: Timeout = Timeout(),
    val host: String = System.getProperty("openai.host") ?: "https://api.openai.com/v1/"
)
