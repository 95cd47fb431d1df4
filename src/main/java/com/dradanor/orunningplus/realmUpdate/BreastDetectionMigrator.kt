package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.BreastDetectionRecordModel
import com.dradanor.orunningplus.bean.BreastDetectionRecordEntity
import com.dradanor.orunningplus.utils.logi
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAll

/**
 * realm 表: BreastDetectionRecordEntity 数据迁移
 */
class BreastDetectionMigrator(private val migrator: RealmMigrator) : (io.realm.kotlin.MutableRealm) -> Unit {

    override fun invoke(scope: io.realm.kotlin.MutableRealm) {
        "开始数据库迁移 -> BreastDetectionRecordEntity".logi("RealmDB")
        // Unlike the other migrators, this reads with queryAll() and no query built from migrator.
        val results = BreastDetectionRecordEntity().queryAll()
        results.forEach { detection ->
            //写入数据
            val model = BreastDetectionRecordModel().apply {
                // Copied field by field; no timestamp conversion applies to these values.
                open = detection.isOpen
                monthlyReminder = detection.monthlyReminder
                year = detection.year
                month = detection.month
                day = detection.day
                hour = detection.hour
                minute = detection.minute
            }
            writer.RealmModelWriter.write(scope,model)
        }

        // deleteAll() runs only when rows exist and only after every row was written.
        if (results.isNotEmpty()) {
            BreastDetectionRecordEntity().deleteAll()
            "乳房检测记录表迁移完成！".logi()
        } else {
            "乳房检测记录表无需迁移！".logi()
        }

    }
}
