/*
 * Moves daily step records from StepBean into StepModel. Each row selected by StepQuery(migrator)
 * is copied, written through RealmModelWriter in the given write scope, and the old table is
 * emptied once all rows have been written. Being a (MutableRealm) -> Unit, it runs only when
 * invoked with an open write scope.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.StepModel
import com.dradanor.orunningplus.bean.StepBean
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger
import writer.RealmModelWriter

class StepTableMigration(private val migrator: RealmMigrator) : (RealmWriteScope) -> Unit {

    override fun invoke(writeScope: RealmWriteScope) {

        Logger.logWithTag("开始数据库迁移 -> StepBean", "RealmDB")
        StepBean().query(StepQuery(migrator))
                .onEach {
                    val model = StepModel()
                    //进行多个赋值
                    model.also { step ->
                        step.mMacAddress = it.macAddress
                        step.mStep = it.step
                        // There is no null fallback here, unlike the sleep and sport copies, so
                        // each StepBean must carry a date. Milliseconds are cut to whole seconds,
                        // e.g. 86,400,500 ms becomes 86,400.
                        step.mDate = it.date.time.div(1000)
                        step.mCalorie = it.calorie
                        step.mDistance = it.distance
                        step.mHistory = it.isHistory
                    }
                    //处理完成之后插入数据库
                    RealmModelWriter.insertOrUpdate(writeScope, model)
                }.also {
                    // deleteAll() and the completion log run only when at least one row was copied.
                    if (it.isNotEmpty()) {
                        // This is reached only after every insert was issued, so an exception
                        // mid-loop leaves the old StepBean rows in place.
                        StepBean().deleteAll()
                        Logger.log("步数表迁移完成！")
                    } else Logger.log("步数表无需迁移！")
                }
    }
}
