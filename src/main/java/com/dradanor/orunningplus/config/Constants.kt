/*
 * Gathers the ARouter paths of the device settings screens in one place, so the screens that
 * navigate and the screens that are opened use the same strings.
 */
package com.dradanor.orunningplus.config

object Constants {
    /** ARouter paths of the device settings screens. */
    object RouterPath {
        /**
         * Each path sits under the "/setting" group; changing one here also changes the route the
         * screen must be registered under.
         */
        const val SettingICFaceIDActivity = "/setting/SettingICFaceIDActivity"
        const val SettingSOSActivity = "/setting/SettingSOSActivity"
        const val SettingSyncSosContactActivity = "/setting/SettingSyncSosContactActivity"
        const val SettingFindMyPhoneActivity = "/setting/SettingFindMyPhoneActivity"
        const val SettingDateActivity = "/setting/SettingDateActivity"
        const val WorldClockSettingActivity = "/setting/WorldClockSettingActivity"
        const val SettingMessageCustomActivity = "/setting/SettingMessageCustomActivity"
        const val MobileNumberAreaCodeAcitivity = "/setting/MobileNumberAreaCodeAcitivity"
    }
}
