/*
 * Moves blood-pressure readings from the old BPBean table into BPModel rows written through the
 * supplied MutableRealm, carrying dbp and sbp across unchanged. The old table is wiped only after
 * the loop finishes, so an exception during any write leaves it intact.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.BPModel
import com.dradanor.orunningplus.bean.BPBean
import com.dradanor.orunningplus.utils.logi
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query

/**
 * realm 表: BPBean 数据迁移
 */
class BloodPressureMigrator(private val migrator: RealmMigrator) : (io.realm.kotlin.MutableRealm) -> Unit {

    override fun invoke(scope: io.realm.kotlin.MutableRealm) {
        "开始数据库迁移 -> BPBean".logi("RealmDB")
        val results = BPBean().query(BloodPressureQuery(migrator))
        results.forEach { bpBean ->
            //写入数据
            val model = BPModel().apply {
                macAddress = bpBean.macAddress
                // A null date becomes 0; otherwise milliseconds are cut to whole seconds, e.g.
                // 5999 ms gives 5.
                date = (bpBean.date?.time ?: 0) / 1000
                dbp = bpBean.dbp
                sbp = bpBean.sbp
                week = bpBean.week
                history = bpBean.isHistory
            }
            writer.RealmModelWriter.write(scope,model)
        }

        if (results.isNotEmpty()) {
            BPBean().deleteAll()
            "血压表迁移完成！".logi()
        } else {
            "血压表无需迁移！".logi()
        }
    }
}
