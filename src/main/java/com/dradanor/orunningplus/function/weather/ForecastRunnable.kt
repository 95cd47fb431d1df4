package com.dradanor.orunningplus.function.weather

import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.utils.Logger

/** Refetches the current weather at the last location; fetchMethod is how the cached one was fetched. */
class ForecastRunnable(
    private val onFailure: () -> Unit,
    private val fetchMethod: String,
    private val repository: WeatherRepository,
    private val onSuccess: (Any?) -> Unit
) : Runnable {
    override fun run() {
        val location = OSportApplication.lastLocation
        if (location == null) {
            onFailure()
            return
        }
        Logger.debug("refetch weather, last fetched by $fetchMethod")
        repository.fetchWeatherAt(location.latitude, location.longitude, onSuccess, onFailure)
    }
}
