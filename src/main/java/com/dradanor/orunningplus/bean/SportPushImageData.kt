package com.dradanor.orunningplus.bean

/** Picture URLs of the sport modes, by sport type. */
data class SportPushImageData(var abstractImages: Map<String, Any?> = emptyMap()) {
    /** Header pictures of the sport detail screen, by icon type. */
    var activityHeader: Map<String, String>? = null
}
