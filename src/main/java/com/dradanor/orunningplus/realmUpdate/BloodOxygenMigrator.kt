/*
 * Copies each blood-oxygen row found by the old-store query into a BOModel and writes it into the
 * supplied MutableRealm, then clears the old BOBean table if any row was found. Being a
 * (MutableRealm) -> Unit, it runs inside whatever write scope the caller opens.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.BOModel
import com.dradanor.orunningplus.bean.BOBean
import com.dradanor.orunningplus.utils.logi
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query

/**
 * realm 表: BOBean 数据迁移
 */
class BloodOxygenMigrator(private val migrator: RealmMigrator) : (io.realm.kotlin.MutableRealm) -> Unit {

    override fun invoke(scope: io.realm.kotlin.MutableRealm) {
        "开始数据库迁移 -> BOBean".logi("RealmDB")
        val results = BOBean().query(BloodOxygenQuery(migrator))

        results.forEach { boBean ->
            //写入数据
            val model = BOModel().apply {
                // Milliseconds become whole seconds by integer division, so 1234567 ms gives 1234;
                // a null date gives 0.
                date = (boBean.date?.time?:0) / 1000
                macAddress = boBean.macAddress
                history = boBean.isHistory
                week = boBean.week
                bloodOxygen = boBean.bloodOxygen

            }
            writer.RealmModelWriter.write(scope,model)
        }

        // deleteAll() runs only when rows were found, and only after every row was written without an
        // exception.
        if (results.isNotEmpty()) {
            BOBean().deleteAll()
            "血氧表迁移完成！".logi()
        } else {
            "血氧表无需迁移！".logi()
        }



    }
}
