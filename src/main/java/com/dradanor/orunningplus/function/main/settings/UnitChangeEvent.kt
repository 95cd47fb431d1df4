package com.dradanor.orunningplus.function.main.settings

/** A guide's closing news (the what 64 message of its handler); source 0 is the settings page. */
open class UnitChangeEvent(@JvmField val source: Int)
