/*
 * Removes a deleted weather entry from the activity's weatherList and logs the list that remains;
 * removal relies on the model's equality and drops only the first match.
 */
package com.dradanor.orunningplus.function.weather

import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.utils.Logger as ListLogger

class WeatherItemRemovedAction(private val activity: WeatherSelectActivity) :
    (NewWeatherDataModel) -> Unit {
    override fun invoke(it: NewWeatherDataModel) {
        activity.weatherList.remove(it)
        ListLogger.log(
            "删除指定天气item后，天气列表数据：",
            activity.weatherList
        )
    }
}
