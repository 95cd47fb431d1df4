package com.dradanor.orunningplus.function.goal

/** The app's logger under the name some callers give it. */
typealias LogHelper = com.dradanor.orunningplus.utils.Logger
