package io.ktor.client.engine

/** An HTTP engine's settings. */
class k_2
