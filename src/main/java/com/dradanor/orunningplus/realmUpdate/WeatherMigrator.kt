/*
 * Copies weather entries from the old NewWeatherDataBean table into NewWeatherDataModel rows
 * written through the supplied MutableRealm, keeping the old id. Instead of deleting the old
 * table, each source row is flagged with migrated = 1 and saved back right after its copy is
 * written.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.orunningplus.bean.NewWeatherDataBean
import com.dradanor.orunningplus.utils.logi
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.query

/**
 * realm 表: NewWeatherDataBean 数据迁移
 */
class WeatherMigrator(private val migrator: RealmMigrator) : (io.realm.kotlin.MutableRealm) -> Unit {

    override fun invoke(scope: io.realm.kotlin.MutableRealm) {
        "开始数据库迁移 -> NewWeatherDataBean".logi("RealmDB")
        val results = NewWeatherDataBean().query(WeatherQuery(migrator))

        results.forEach { weatherBean ->
            //写入数据
            val model = NewWeatherDataModel().apply {
                id = weatherBean.id
                // A null date becomes 0; otherwise milliseconds are truncated to seconds, e.g.
                // 10999 ms gives 10.
                date = (weatherBean.date?.time ?: 0) / 1000
                gps = weatherBean.isGps
                cityId = weatherBean.cityId
                cityName = weatherBean.cityName ?: ""
                latitude = weatherBean.latitude
                longitude = weatherBean.longitude
                currTemp = weatherBean.currTemp
                minTemp = weatherBean.minTemp
                maxTemp = weatherBean.maxTemp
                weatherCode = weatherBean.weatherCode
            }
            writer.RealmModelWriter.write(scope,model)
            //标记为已迁移
            weatherBean.migrated = 1
            // Unlike the device migrator, this save has no try/catch, so a failure here ends
            // invoke() and later rows are not copied.
            weatherBean.save()
        }

        if (results.isNotEmpty()) {
            "天气表迁移完成！".logi()
        } else {
            "天气表无需迁移！".logi()
        }
    }
}
