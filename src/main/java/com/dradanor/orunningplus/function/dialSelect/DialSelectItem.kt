package com.dradanor.orunningplus.function.dialSelect

/** A watch face in the choice list: type 0 is the watch's own face, any other type one sent to it. */
class DialSelectItem(
    @JvmField var dialId: Long = 0,
    @JvmField var type: Int = 0,
    @JvmField var name: String? = null,
    @JvmField var imageUrl: String? = null,
    @JvmField var selected: Boolean = false
)
