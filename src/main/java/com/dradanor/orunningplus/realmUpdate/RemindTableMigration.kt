/*
 * Copies each RemindBean row selected by RemindQuery(migrator) into a new RemindModel, writes it
 * through RealmModelWriter into the supplied MutableRealm write scope, then empties the old
 * RemindBean table. The class is itself a (MutableRealm) -> Unit function, so it runs only when a
 * caller invokes it with an open write scope.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.bean.RemindBean
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger
import writer.RealmModelWriter

class RemindTableMigration(private val migrator: RealmMigrator) : (RealmWriteScope) -> Unit {

    override fun invoke(writeScope: RealmWriteScope) {

        Logger.logWithTag("开始数据库迁移 -> RemindBean", "RealmDB")

        val remindList = RemindBean().query(RemindQuery(migrator))

        remindList.forEach {
            val remindModel = RemindModel()
            //进行多个赋值
            remindModel.also { remind ->
                remind.mRemind = it.remind
                // Null old values fall back to defaults: numeric fields become 0 and bleMac or
                // repeat become an empty string, while remind and open are copied unchanged.
                remind.mType = it.type ?: 0
                remind.bleMac = it.bleMac ?: ""
                remind.mInterval = it.interval ?: 0
                remind.mRepeat = it.repeat ?: ""
                remind.startHour = it.startHour ?: 0
                remind.endHour = it.endHour ?: 0
                remind.startMinute = it.startMinute ?: 0
                remind.endMinute = it.endMinute ?: 0
                remind.mOpen = it.open
                remind.mThreshold = it.threshold ?: 0
            }
            //处理完成之后插入数据库
            RealmModelWriter.insertOrUpdate(writeScope, remindModel)
        }
        // The deleteAll() call and the completion log run only when at least one row was copied.
        if (remindList.isNotEmpty()) {
            // The new RemindBean() only tells the extension which class to clear, and every
            // RemindBean row is removed. An exception during the loop stops before this line, so
            // the old rows are kept.
            RemindBean().deleteAll()
            Logger.log("提醒表迁移完成！")
        } else Logger.log("提醒表无需迁移！")
    }
}
