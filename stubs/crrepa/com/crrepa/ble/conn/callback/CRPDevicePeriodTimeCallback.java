// Stand-in for com.crrepa.ble.conn.callback.CRPDevicePeriodTimeCallback of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;

public interface CRPDevicePeriodTimeCallback {
    void onPeriodTime(int type, CRPPeriodTimeInfo info);
}
