/*
 * Logs, reads the bound watch address through SharedHelpers, and passes it with the bean to
 * DatabaseHolder.db.writeBlocking in a DoNotDisturbWriteTransaction.
 */
package com.dradanor.orunningplus.manager

import androidx.health.connect.client.records.SharedHelpers
import com.zhapp.ble.bean.DoNotDisturbModeBean
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger

/**
 * Stores the do-not-disturb settings in a database write transaction.
 */
suspend fun saveDoNotDisturbCoroutine(doNotDisturbModeBean: DoNotDisturbModeBean){
    Logger.log("ZHManager 更新勿扰设置！");
    AppPreferences.themeHolder
    var dao_x = SharedHelpers.boundWatchAddress();
    DatabaseHolder.db.writeBlocking(DoNotDisturbWriteTransaction(dao_x,doNotDisturbModeBean));

}
