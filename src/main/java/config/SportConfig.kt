package config

import java.io.ByteArrayOutputStream

/** Sport data settings: the log buffer of sport queries, emptied before a plan's weeks are read. */
object SportConfig {
    @JvmField
    val logger = ByteArrayOutputStream()
}
