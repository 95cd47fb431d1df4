package com.dradanor.orunningplus.manager

import androidx.health.connect.client.records.b
import com.zhapp.ble.bean.DoNotDisturbModeBean
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import io.realm.kotlin.internal.d2_2

/**
 * Stores the do-not-disturb settings in a database write transaction. DatabaseHolder.db must be a
 * d2_2, otherwise the cast throws.
 */
suspend fun saveDoNotDisturbCoroutine(doNotDisturbModeBean: DoNotDisturbModeBean){
    Logger.log("ZHManager 更新勿扰设置！");
    AppPreferences.themeHolder
    var dao_x = b.h();
    (DatabaseHolder.db as d2_2).o(DoNotDisturbWriteTransaction(dao_x,doNotDisturbModeBean));

}
