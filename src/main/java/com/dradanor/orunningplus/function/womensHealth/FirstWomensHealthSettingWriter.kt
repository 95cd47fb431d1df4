/*
 * Copies the "first_womens_health_setting" flag from SpUtils onto the activity's MenstruationModel
 * inside a Realm write, returning Unit when the model is found and null when it is not.
 */
package com.dradanor.orunningplus.function.womensHealth

import com.dradanor.db.model.MenstruationModel
import com.dradanor.orunningplus.utils.SpUtils

import io.realm.kotlin.MutableRealm as RealmWriteScope

import kotlin.jvm.functions.Function1

class FirstWomensHealthSettingWriter(val activity: PhysiologyGoalsSettingActivity) :
    Function1<RealmWriteScope, Unit?> {
    override fun invoke(realmWriteScope: RealmWriteScope): Unit? {
        realmWriteScope.run {
            // A null result, meaning no live version in this realm, skips the write and makes
            // invoke return null.
            val model = findLatest(activity.menstruationModel) as MenstruationModel?
            return if (model != null) {
                model.setFirstSetting(SpUtils.getBoolean("first_womens_health_setting", false))
                Unit
            } else {
                null
            }
        }
    }
}
