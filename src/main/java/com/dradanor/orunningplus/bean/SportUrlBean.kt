package com.dradanor.orunningplus.bean

/** Where the sport mode icons, OSD data and bin files of the bound watch are downloaded from. */
data class SportUrlBean(
    var getSportModeICON_url: String? = null,
    var getSportModeOSD_url: String? = null,
    var getSportModeBIN_url: String? = null
)
