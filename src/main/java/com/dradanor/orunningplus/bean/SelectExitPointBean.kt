package com.dradanor.orunningplus.bean

import com.google.android.gms.maps.model.LatLng

/** A row of the planner's exit point list. */
data class SelectExitPointBean(
    var name: String? = null,
    var distance: String? = null,
    var latLng: LatLng? = null,
    var isSelect: Boolean = false
)
