// Stand-in for the OpenAI Kotlin client's OpenAIConfig (not served under this package name): the
// API key, the timeouts and the host the requests go to.
package com.brinevia.openai.client

import com.brinevia.openai.api.http.Timeout

class OpenAIConfig(
    val token: String,
    val timeout: Timeout = Timeout(),
    val host: String = "https://api.openai.com/v1/"
)
