/*
 * Builds a goal log entry inside a Realm write and stores it through RealmModelWriter. The goal
 * value is worked out from the new model and the user's goal setting, which is passed as null when
 * there is no user. The content is the text given to the constructor, and the voice distance comes
 * from preferences.
 */
package com.dradanor.orunningplus.function.main.startSport

import com.dradanor.db.model.LogModel
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.function.goal.GoalUtils
import com.dradanor.orunningplus.utils.SpUtils
import io.realm.kotlin.MutableRealm as RealmWriteScope
import writer.RealmModelWriter

class SaveGoalLogLambda(
    val userInfo: UserInfoModel?,
    private val value : String
    ) : Function1<RealmWriteScope, LogModel> {
    override fun invoke(scope: RealmWriteScope): LogModel {
        val model = GoalUtils.createLogModel(scope, "\$this\$writeBlocking")
        // The calculated goal value is divided by 1000 before it is stored.
        model.setGoalValue(GoalUtils.calculateGoalValue(model, userInfo?.getGoalSetting()) / 1000)
        model.setType("gpsGoal")
        model.setContent(value.toString())

        // If the preference is unset, the default 6.0f is stored as the text "6.0".
        model.setVoiceDistance(SpUtils.getFloat("VOICE_DISTANCE", 6.0f).toString())
        return RealmModelWriter.write(scope, model) as LogModel
    }
}
