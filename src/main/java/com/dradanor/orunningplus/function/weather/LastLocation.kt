package com.dradanor.orunningplus.function.weather

import android.location.Location
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.utils.ColorUtils

/** The last location fix the app received, or null before any. */
fun ColorUtils.getLastLocation(): Location? = OSportApplication.lastLocation
