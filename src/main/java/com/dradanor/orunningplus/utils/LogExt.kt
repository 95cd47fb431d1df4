package com.dradanor.orunningplus.utils

/** Shorthands for [Logger]. */
fun logDebug(msg: Any?) = Logger.debug(msg)

fun logInfo(msg: Any?) = Logger.info(msg)

fun logger(msg: Any?) = Logger.log(msg)

/** Logs all parts joined, at warning level. */
fun logW(vararg parts: Any?) = Logger.logWithPriority(android.util.Log.WARN, Logger.TAG, parts.joinToString(""))

fun Any?.logi(tag: String = Logger.TAG) = Logger.logWithPriority(android.util.Log.INFO, tag, this)

fun Any?.logD() = Logger.d(this)
