/*
 * Handles the watch's drink-water reminder callbacks, and only the period report does any work.
 * onDrinkWaterPeriod reads the reminder's start time, interval and enable flag. It logs them
 * together with the count and current cups, then saves them with the bound watch address through a
 * blocking Realm write. Every other callback is empty, so intake, history and goal updates from
 * the device are dropped.
 */
package com.dradanor.orunningplus.manager;

import com.crrepa.ble.conn.bean.CRPDrinkWaterPeriodInfo;
import com.crrepa.ble.conn.bean.CRPNewDrinkWaterPeriodInfo;
import com.crrepa.ble.conn.bean.CRPWaterIntakeInfo;
import com.crrepa.ble.conn.listener.CRPDeviceDrinkWaterListener;
import database.DatabaseHolder;
import io.realm.kotlin.Realm;
import com.dradanor.orunningplus.utils.Logger;

import java.util.List;

public final class DrinkWaterListener implements CRPDeviceDrinkWaterListener {
    @Override
    public void onDrinkWaterPeriod(CRPDrinkWaterPeriodInfo drinkWaterPeriodInfo) {
        // A null report is ignored, so nothing is logged or written.
        if (drinkWaterPeriodInfo != null) {
            String currentDay = androidx.health.connect.client.records.SharedHelpers.boundWatchAddress();
            int startHour = drinkWaterPeriodInfo.getStartHour();
            int startMinute = drinkWaterPeriodInfo.getStartMinute();
            int count = drinkWaterPeriodInfo.getCount();
            boolean enable = drinkWaterPeriodInfo.isEnable();
            int period = drinkWaterPeriodInfo.getPeriod();
            int currentCups = drinkWaterPeriodInfo.getCurrentCups();

            StringBuilder sb = new StringBuilder("Drink isEnable ");
            sb.append(enable);
            sb.append(",startHour ");
            sb.append(startHour);
            sb.append(",startMinute ");
            androidx.health.connect.client.records.SharedHelpers.appendPair(sb, startMinute, ",count ", count, ",period ");
            Logger.log(sb.append(period).append(",currentCups ").append(currentCups).toString());

            // The shared database must be initialised first. If it is null, this raises Kotlin's
            // UninitializedPropertyAccessException, and the throw null after it is never reached.
            Realm db = DatabaseHolder.database;
            if (db == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                throw null;
            }
            // Store the reported period settings in the database
            DrinkWaterPeriodTransaction transaction = new DrinkWaterPeriodTransaction(
                    startHour, currentDay,
                    startMinute, period, enable
            );
            // writeBlocking runs the transaction on the calling thread and returns only after it
            // commits, so this callback waits for the whole write. count and currentCups are
            // logged but not stored.
            db.writeBlocking(transaction);
        }

    }

    @Override
    public void onWaterIntakeChange(CRPWaterIntakeInfo crpWaterIntakeInfo) {

    }

    @Override
    public void requestWaterIntakeHistory() {

    }

    @Override
    public void onNewDrinkWaterPeriod(CRPNewDrinkWaterPeriodInfo crpNewDrinkWaterPeriodInfo) {

    }

    @Override
    public void onTodayWaterIntake(int i) {

    }

    @Override
    public void onTodayWaterIntakeHistoryChange(List<Integer> list) {

    }

    @Override
    public void onDeleteWaterIntake(CRPWaterIntakeInfo.WaterIntakeType waterIntakeType, int i) {

    }

    @Override
    public void onDrinkWaterGoals(int i) {

    }
}
