// Stand-in for com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderPeriodCallback of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;

public interface CRPDeviceSedentaryReminderPeriodCallback {
    void onSedentaryReminderPeriod(CRPSedentaryReminderPeriodInfo info);
}
