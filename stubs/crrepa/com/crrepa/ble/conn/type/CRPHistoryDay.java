// Stand-in for com.crrepa.ble.conn.type.CRPHistoryDay of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.type;

public enum CRPHistoryDay {
    TODAY, YESTERDAY, THE_DAY_BEFORE_YESTERDAY, THREE_DAYS_AGO
}
