// Stand-in for the OpenAI Kotlin client's Timeout: request, connect and socket timeouts.
package com.brinevia.openai.api.http

import kotlin.time.Duration

class Timeout(val request: Duration? = null, val connect: Duration? = null, val socket: Duration? = null)
