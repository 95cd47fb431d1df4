package com.dradanor.orunningplus.bean

/** Picture URLs of the sport modes, by sport type. */
data class SportPushImageData(var abstractImages: Map<String, Any?> = emptyMap())
