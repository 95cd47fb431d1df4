/*
 * Copies every stored SportHrBean heart-rate sample into a SportHrModel written through
 * RealmModelWriter in the supplied write scope, then clears SportHrBean. Rows are fetched with
 * queryAll() rather than a migrator-built query.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.SportHrModel
import com.dradanor.orunningplus.bean.SportHrBean
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAll
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger
import writer.RealmModelWriter

class SportHrTableMigration(private val migrator: RealmMigrator) : (RealmWriteScope) -> Unit {

    override fun invoke(writeScope: RealmWriteScope) {

        Logger.logWithTag("开始数据库迁移 -> SportHrBean", "RealmDB")

        // onEach hands back the original list so the also block can test whether any sample was
        // copied.
        SportHrBean().queryAll()
                .onEach {
                    val sportHeartModel = SportHrModel()
                    sportHeartModel.also { sportModel ->
                        sportModel.mIndex = it.index
                        // startTime and consumeTime map straight onto mTime and mTimeConsume, with
                        // no seconds conversion as in the date-based migrations.
                        sportModel.mTime = it.startTime
                        sportModel.mTimeConsume = it.consumeTime
                        sportModel.mValue = it.value
                    }
                    //处理完成之后插入数据库
                    RealmModelWriter.insertOrUpdate(writeScope, sportHeartModel)
                }.also {
                    // deleteAll() runs only if at least one sample was copied.
                    if (it.isNotEmpty()) {
                        // This runs only after every insert has been issued, so an exception
                        // mid-loop leaves the old samples intact.
                        SportHrBean().deleteAll()
                        Logger.log("运动心率表迁移完成！")
                    } else Logger.log("运动心率表无需迁移！")
                }

    }
}
