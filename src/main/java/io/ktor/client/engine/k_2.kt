package io.ktor.client.engine

/** An HTTP client engine's settings. */
class k_2
