/*
 * Copies every SportStepBean row, fetched with queryAll(), into a SportStepModel written through
 * RealmModelWriter in the supplied write scope. It then clears the SportStepBean table when at
 * least one row was copied.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.SportStepModel
import com.dradanor.orunningplus.bean.SportStepBean
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.queryAll
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger
import writer.RealmModelWriter

class SportStepTableMigration(private val migrator: RealmMigrator) : (RealmWriteScope) -> Unit {

    override fun invoke(writeScope: RealmWriteScope) {

        Logger.logWithTag("开始数据库迁移 -> SportStepBean", "RealmDB")

        SportStepBean().queryAll()
                .onEach {
                    val sportStepModel = SportStepModel()
                    sportStepModel.also { sportModel ->
                        sportModel.mIndex = it.index
                        // Index, times, step count and distance are copied as stored, with no null
                        // defaults or unit conversion.
                        sportModel.mTime = it.startTime
                        sportModel.mTimeConsume = it.consumeTime
                        sportModel.mStep = it.step
                        sportModel.mDistance = it.distance
                    }
                    RealmModelWriter.insertOrUpdate(writeScope, sportStepModel)
                }.also {
                    if (it.isNotEmpty()) {
                        // The deletion goes through the extension library, not writeScope, and is
                        // reached only if the whole loop completed without throwing.
                        SportStepBean().deleteAll()
                        Logger.log("运动步数表迁移完成！")
                    } else Logger.log("运动步数表无需迁移！")
                }

    }
}
