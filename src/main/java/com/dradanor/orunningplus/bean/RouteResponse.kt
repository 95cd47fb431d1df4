package com.dradanor.orunningplus.bean

/** A route found by the routing service (GeoJSON features). */
data class RouteResponse(var type: String? = null, var features: List<Feature> = emptyList())
