/*
 * Keeps the user's profile and goals as plain Realm fields: the nullable ones (name, icon path,
 * gender, birthday, blood pressure) may be absent, while the numeric ones default to zero.
 */
package com.dradanor.orunningplus.bean

import io.realm.RealmObject
import java.util.Date

/** The user's profile and goals in the old Realm store. */
open class UserInfo : RealmObject() {
    var name: String? = null
    var iconPath: String? = null
    var gender: Int? = null
    var birthday: Date? = null
    var weight: Float = 0f
    var height: Float = 0f
    var bloodPressure: String? = null
    var stepGoal: Int = 0
    var distanceGoal: Float = 0f
    var caloriesGoal: Float = 0f
    var sleepGoal: Float = 0f
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var walkingStride: Float = 0f
    var runningStride: Float = 0f
}
