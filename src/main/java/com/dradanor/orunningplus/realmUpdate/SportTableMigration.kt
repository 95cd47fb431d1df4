/*
 * Copies each SportBean row selected by SportQuery(migrator) into a SportModel written via
 * RealmModelWriter in the supplied write scope. Unlike the other table migrations here, source
 * rows are not deleted. Each one is flagged migrated = 1 and saved back individually, so the old
 * table keeps its data after the copy.
 */
package com.dradanor.orunningplus.realmUpdate

import com.dradanor.db.model.SportModel
import com.dradanor.orunningplus.bean.SportBean
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.query
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger
import writer.RealmModelWriter

class SportTableMigration(private val migrator: RealmMigrator) : (RealmWriteScope) -> Unit {

    override fun invoke(writeScope: RealmWriteScope) {

        Logger.logWithTag("开始数据库迁移 -> SportBean", "RealmDB")

        SportBean().query(SportQuery(migrator)).onEach {
            val sportModel = SportModel()
            sportModel.also { sports ->
                sports.mDate = it.date?.time?.div(1000) ?: 0
                sports.mId = it.id
                sports.mMacAddress = it.macAddress
                sports.mStep = it.step
                sports.deviceType = it.deviceType
                sports.mModel = it.model
                sports.mSportTime = it.sportTime
                sports.mDistance = it.distance
                sports.mCalories = it.calories
                sports.mLocation = it.location
                sports.mWeek = it.week
                sports.mMaxHeart = it.maxHeart
                sports.mAvgHeart = it.avgHeart
                sports.mMinHeart = it.minHeart
                // Null pace and frequency values become 0 and null heart or altitude arrays become
                // empty strings, while the heart-rate minimum, average and maximum are copied
                // unchanged.
                sports.mMaxPace = it.maxPace ?: 0
                sports.mAvgPace = it.avgPace ?: 0
                sports.mMinPace = it.minPace ?: 0
                sports.mMaxFrequency = it.maxFrequency ?: 0
                sports.mAvgFrequency = it.avgFrequency ?: 0
                sports.mMinFrequency = it.minFrequency ?: 0
                sports.mHeartArray = it.heartArray ?: ""
                sports.mAltitudeArray = it.altitudeArray ?: ""
            }
            //处理完成之后插入数据库
            RealmModelWriter.insertOrUpdate(writeScope, sportModel)
            //更新旧数据库状态为已迁移
            it.migrated = 1
            // save() persists the flag through the extension library, separately from writeScope,
            // one row per iteration. A failure partway leaves earlier rows already flagged.
            it.save()
        }.also {
            // Since nothing is deleted, the list size only chooses which message is logged.
            if (it.isNotEmpty()) Logger.log("运动表迁移完成！")
            else Logger.log("运动表无需迁移！")
        }

    }
}
