package com.dradanor.orunningplus.function.weather

import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.CityListOutputBean
import com.dradanor.orunningplus.databinding.ActivityWeatherSelectBinding
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.ResourceUtils
import database.DatabaseHolder
import java.util.Locale

/**
 * The weather cities: the stored ones (current and GPS first), a search that adds cities, and a
 * tap that sends a city's weather to the watch.
 */
class WeatherSelectActivity : BaseActivity<ActivityWeatherSelectBinding>(), WeatherView {
    @JvmField var weatherList: MutableList<NewWeatherDataModel> = ArrayList()
    @JvmField val repository = WeatherRepository()
    /** In Korean, a typed Korean city name is searched under its English name from the bundled list. */
    @JvmField var searchByKoreanName = Locale.getDefault().let { it.language + "_" + it.country } == "ko_KR"
    @JvmField var cityList: List<CityListOutputBean> = emptyList()
    val viewModel = WeatherManager()
    private lateinit var adapter: NewWeatherAdapter

    override fun getLayoutId(): Int = R.layout.activity_weather_select

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(R.string.settings_weather), true)
        adapter = NewWeatherAdapter(this, repository, WeatherItemRemovedAction(this)) { sendWeather(it) }
        mBind.rvWeather.layoutManager = LinearLayoutManager(this)
        mBind.rvWeather.adapter = adapter
        mBind.searchView.setOnQueryTextListener(WeatherSearchQueryListener(this))
    }

    override fun initData() {
        if (searchByKoreanName)
            cityList = runCatching { ResourceUtils.readJsonList(ResourceUtils.readAssetStream("citylistoutput.json")) }
                .getOrDefault(emptyList())
        viewModel.view = this
        showWeatherList(WeatherManager.dedupeAndSort(DatabaseHolder.db.query(NewWeatherDataModel::class, "TRUEPREDICATE").find()))
        viewModel.refreshWeather()
    }

    override fun initInfo() {
    }

    override fun showWeatherList(list: List<NewWeatherDataModel>) = runOnUiThread {
        // The search's "Weather ing" alert closes once the cities are shown.
        alertDialog?.dismiss()
        weatherList = list.toMutableList()
        adapter.setNewData(ArrayList(list))
    }

    override fun showSearchFailed() = runOnUiThread {
        alertDialog?.dismiss()
        showToast(R.string.weather_city_not_found)
    }

    private fun sendWeather(weather: NewWeatherDataModel) {
        repository.loadWeatherByLocation(weather, WeatherSendCallback(weather, this)) { Logger.e("发送天气失败") }
    }

    override fun onDestroy() {
        viewModel.detachView()
        super.onDestroy()
    }
}
