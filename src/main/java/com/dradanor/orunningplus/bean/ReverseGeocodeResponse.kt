package com.dradanor.orunningplus.bean

/** The places the geocoding service finds at a position (GeoJSON features). */
data class ReverseGeocodeResponse(var type: String? = null, var features: List<Feature> = emptyList())
