// Stand-in for com.crrepa.ble.conn.listener.CRPDeviceDrinkWaterListener of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPDrinkWaterPeriodInfo;
import com.crrepa.ble.conn.bean.CRPNewDrinkWaterPeriodInfo;
import com.crrepa.ble.conn.bean.CRPWaterIntakeInfo;

import java.util.List;

public interface CRPDeviceDrinkWaterListener {
    void onDrinkWaterPeriod(CRPDrinkWaterPeriodInfo info);

    void onNewDrinkWaterPeriod(CRPNewDrinkWaterPeriodInfo info);

    void onWaterIntakeChange(CRPWaterIntakeInfo info);

    void requestWaterIntakeHistory();

    void onTodayWaterIntake(int amount);

    void onTodayWaterIntakeHistoryChange(List<Integer> list);

    void onDeleteWaterIntake(CRPWaterIntakeInfo.WaterIntakeType type, int amount);

    void onDrinkWaterGoals(int goal);
}
