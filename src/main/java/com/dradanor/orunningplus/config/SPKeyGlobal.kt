package com.dradanor.orunningplus.config

/** SharedPreferences keys shared by several screens. */
object SPKeyGlobal {
    const val START_TYPE = "START_TYPE"
}
