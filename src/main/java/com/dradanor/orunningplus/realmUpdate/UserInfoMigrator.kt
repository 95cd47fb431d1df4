/*
 * Moves user profile rows from the old UserInfo table into UserInfoModel rows written through the
 * supplied MutableRealm, then deletes the whole old table when the query returned anything.
 * Nullable strings fall back to empty strings; numeric goals, body measurements, coordinates and
 * stride lengths are copied unchanged.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.bean.UserInfo
import com.dradanor.orunningplus.utils.logi
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query

/**
 * realm 表: UserInfo 数据迁移
 */
class UserInfoMigrator(private val migrator: RealmMigrator) : (io.realm.kotlin.MutableRealm) -> Unit {

    override fun invoke(scope: io.realm.kotlin.MutableRealm) {
        "开始数据库迁移 -> UserInfo".logi("RealmDB")
        //查询数据
        val results = UserInfo().query(UserInfoQuery(migrator))

        // Each old row is written through up.i0_2.F before the old table is touched; if a write
        // throws, deleteAll() below is never reached.
        results.forEach { info ->
            //写入数据
            val model = UserInfoModel().apply {
                name = info.name ?: ""
                iconPath = info.iconPath ?: ""
                // gender is converted with toInt() from its old type, and a null gender becomes 0
                // rather than failing.
                gender = info.gender?.toInt() ?: 0
                // Birthday milliseconds are divided by 1000 with truncation, so 86400500 ms gives
                // 86400 seconds; a null birthday gives 0.
                birthday = (info.birthday?.time ?: 0) / 1000
                weight = info.weight
                height = info.height
                bloodPressure = info.bloodPressure ?: ""
                stepGoal = info.stepGoal
                distanceGoal = info.distanceGoal
                caloriesGoal = info.caloriesGoal
                sleepGoal = info.sleepGoal
                latitude = info.latitude
                longitude = info.longitude
                walkingStride = info.walkingStride
                runningStride = info.runningStride
            }
            writer.RealmModelWriter.write(scope, model)
        }

        //删除老数据库中的条目
        if (results.isNotEmpty()) {
            UserInfo().deleteAll()
            "表盘请求间隔表迁移完成！".logi()
        } else {
            "表盘请求间隔表无需迁移！".logi()
        }
    }
}
