package com.dradanor.orunningplus.bean

/** A GeoJSON feature: its geometry and properties. */
data class Feature(
    var type: String? = null,
    var geometry: Geometry? = null,
    var properties: Map<String, Any?>? = null
) {
    data class Geometry(var type: String? = null, var coordinates: List<Any>? = null)
}
