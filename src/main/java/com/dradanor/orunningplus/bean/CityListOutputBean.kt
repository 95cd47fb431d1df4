package com.dradanor.orunningplus.bean

/** A city of the bundled city list: its English and Korean names. */
data class CityListOutputBean(
    var name: String = "",
    var nameKo: String = ""
)
