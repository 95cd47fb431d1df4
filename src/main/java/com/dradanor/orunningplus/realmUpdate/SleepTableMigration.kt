/*
 * Moves sleep records from SleepBean into SleepModel. Each row selected by SleepQuery(migrator) is
 * copied and written via RealmModelWriter in the given write scope. The old table is then cleared
 * if anything was copied. Because onEach returns the same list it iterated, the also block sees
 * every queried row.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.SleepModel
import com.dradanor.orunningplus.bean.SleepBean
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger
import writer.RealmModelWriter

class SleepTableMigration(private val migrator: RealmMigrator) : (RealmWriteScope) -> Unit {

    override fun invoke(writeScope: RealmWriteScope) {

        Logger.logWithTag("开始数据库迁移 -> SleepBean", "RealmDB")

        SleepBean().query(SleepQuery(migrator))
                .onEach {
                    val sleepModel = SleepModel()
                    //进行多个赋值
                    sleepModel.also { sleep ->
                        sleep.mDate = it.date?.time?.div(1000) ?: 0
                        sleep.mMacAddress = it.macAddress
                        sleep.mWeek = it.week
                        sleep.mSleepMode = it.sleepMode
                        sleep.mDeep = it.deep
                        sleep.mLight = it.light
                        sleep.mSubTime = it.subTime
                        sleep.mSober = it.sober
                        sleep.mSubSection = it.subsection
                    }
                    //处理完成之后插入数据库
                    RealmModelWriter.insertOrUpdate(writeScope, sleepModel)
                }.also {
                    // The guard is needed because first() throws on an empty list; deleteAll() is then
                    // called on the first row only.
                    if (it.isNotEmpty()) {
                        // The first row serves only as the receiver that names the class, so the
                        // extension removes every SleepBean row, not just that one.
                        it.first().deleteAll()
                        Logger.log("睡眠表迁移完成！")
                    } else Logger.log("睡眠表无需迁移！")
                }
    }
}
