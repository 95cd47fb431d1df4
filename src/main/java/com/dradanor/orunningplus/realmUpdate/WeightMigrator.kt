/*
 * Copies weight entries from the old WeightBean table into WeightModel rows written through the
 * supplied MutableRealm, flagging each source row with migrated = 1 and saving it rather than
 * deleting the old table.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.WeightModel
import com.dradanor.orunningplus.bean.WeightBean
import com.dradanor.orunningplus.utils.logi
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.query

/**
 * realm 表: WeightBean 数据迁移
 */
class WeightMigrator(private val migrator: RealmMigrator) : (io.realm.kotlin.MutableRealm) -> Unit {

    override fun invoke(scope: io.realm.kotlin.MutableRealm) {
        "开始数据库迁移 -> WeightBean".logi("RealmDB")
        val results = WeightBean().query(WeightQuery(migrator))

        results.forEach { weightBean ->
            //写入数据
            val model = WeightModel().apply {
                // Date milliseconds are cut to whole seconds (3001 ms gives 3) and a null date
                // gives 0; a null macAddress becomes an empty string.
                date = (weightBean.date?.time ?: 0) / 1000
                macAddress = weightBean.macAddress ?: ""
                weightValue = weightBean.weightValue
                week = weightBean.week
            }
            writer.RealmModelWriter.write(scope,model)
            //标记为已迁移
            weightBean.migrated = 1
            weightBean.save()
        }

        if (results.isNotEmpty()) {
            "体重表迁移完成！".logi()
        } else {
            "体重表无需迁移！".logi()
        }
    }
}
