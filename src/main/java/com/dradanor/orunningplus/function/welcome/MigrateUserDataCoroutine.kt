/*
 * Runs the activity's data migration, logging and swallowing any exception so that a failure never
 * propagates to the caller.
 */
package com.dradanor.orunningplus.function.welcome

import com.dradanor.orunningplus.utils.LogConfig

fun migrateUserData(context: InitUserInfoActivity) {
    try {
        context.migrateData()
    } catch (e: Exception) {
        e.printStackTrace()
        LogConfig.logError(e, "数据迁移失败 ")
    }
}
