package com.dradanor.orunningplus.function.weather

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import loading.LoadingDialog

/**
 * The weather-select rows: city and temperature (in the chosen unit); a tap sends the city's
 * weather, the delete icon removes it, and the current-city row can be refreshed (taps throttled
 * by lastRefreshTime).
 */
class NewWeatherAdapter(
    context: Context,
    @JvmField val repository: WeatherRepository,
    private val onItemRemoved: (NewWeatherDataModel) -> Unit,
    private val onItemSelected: (NewWeatherDataModel) -> Unit
) : BaseQuickAdapter<NewWeatherDataModel, BaseViewHolder>(R.layout.item_weather_select, ArrayList()) {
    @JvmField var lastRefreshTime = 0L
    @JvmField val dialog: Dialog = LoadingDialog(context)
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val dismissDialogRunnable = Runnable { if (dialog.isShowing) dialog.dismiss() }

    override fun convert(helper: BaseViewHolder, item: NewWeatherDataModel) {
        val position = data.indexOf(item)
        helper.setText(R.id.tv_weather_city, item.getCityName())
        // stored in Celsius; CURR_UNIT_TEMP 0 shows Celsius, anything else Fahrenheit
        val celsius = SpUtils.getInt("CURR_UNIT_TEMP", 0) == 0
        val temp = if (celsius) item.getCurrTemp() else 1.8 * item.getCurrTemp() + 32
        helper.setText(R.id.tv_weather_temp, "${temp.toInt()} " + helper.itemView.context.getString(if (celsius) R.string.temp_unit else R.string.temp_fahrenheit_unit))
        val refresh = helper.getView<View>(R.id.tv_weather_refresh)
        refresh.visibility = if (item.isCurrent()) View.VISIBLE else View.GONE
        refresh.setOnClickListener(WeatherRefreshClickListener(this, position, TYPE_CURRENT))
        helper.getView<View>(R.id.iv_weather_delete).setOnClickListener {
            DatabaseHolder.db.writeBlocking { findLatest(item)?.let { delete(it) } }
            data.remove(item)
            notifyDataSetChanged()
            onItemRemoved(item)
        }
        helper.itemView.setOnClickListener { onItemSelected(item) }
    }

    companion object {
        const val TYPE_CURRENT = 0
    }
}

/** Refreshes the current weather for the row at position. */
class WeatherRefreshTask(
    private val onFailure: () -> Unit,
    private val position: Int,
    private val repository: WeatherRepository,
    private val onSuccess: (Int, Any?) -> Unit
) : Runnable {
    override fun run() = repository.loadCurrentWeather({ onSuccess(position, it) }, onFailure)
}

/** Puts the refreshed weather in its row and closes the progress dialog. */
class WeatherRefreshSuccessCallback(private val adapter: NewWeatherAdapter, private val type: Int) :
    (Int, Any?) -> Unit {
    override fun invoke(position: Int, result: Any?) {
        adapter.handler.post {
            adapter.dismissDialogRunnable.run()
            val weather = result as? NewWeatherDataModel ?: return@post
            if (type == NewWeatherAdapter.TYPE_CURRENT) weather.setCurrent(true)
            if (position in adapter.data.indices) {
                adapter.data[position] = weather
                adapter.notifyItemChanged(position)
            }
        }
    }
}

/** Closes the progress dialog after a failed refresh. */
class WeatherRefreshFailureCallback(private val adapter: NewWeatherAdapter) : () -> Unit {
    override fun invoke() {
        adapter.handler.post(adapter.dismissDialogRunnable)
    }
}
