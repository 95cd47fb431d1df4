/*
 * Moves watchface request records from the old FixWatchfaceRequestRecord table into
 * FixWatchfaceRequestRecordModel rows written through the supplied MutableRealm, then deletes the
 * whole old table if the query returned any row. Because deleteAll() follows the loop, an
 * exception from any write leaves the old table untouched.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.FixWatchfaceRequestRecordModel
import com.dradanor.orunningplus.bean.FixWatchfaceRequestRecord
import com.dradanor.orunningplus.utils.logi
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query

/**
 * realm 表: FixWatchfaceRequestRecord 数据迁移
 */
class WatchfaceRequestMigrator(private val migrator: RealmMigrator) : (io.realm.kotlin.MutableRealm) -> Unit {

    override fun invoke(scope: io.realm.kotlin.MutableRealm) {
        "开始数据库迁移 -> FixWatchfaceRequestRecord".logi("RealmDB")

        //查询数据
        val results = FixWatchfaceRequestRecord().query(WatchfaceRequestQuery(migrator))

        results.forEach {
            //写入数据
            val newModel = FixWatchfaceRequestRecordModel().apply {
                // time is used without a null check and divided by 1000, turning 2500 ms into 2
                // seconds; a null digest is stored as an empty string.
                setTime(it.time/1000)
                setMac(it.mac)
                setJsonStr(it.jsonStr)
                setDigest(it.digest ?: "")
            }
            writer.RealmModelWriter.write(scope,newModel)

        }

        //删除老数据库中的条目
        if (results.isNotEmpty()) {
            FixWatchfaceRequestRecord().deleteAll()
            "表盘请求间隔表迁移完成！".logi()
        } else {
            "表盘请求间隔表无需迁移！".logi()
        }
    }
}
