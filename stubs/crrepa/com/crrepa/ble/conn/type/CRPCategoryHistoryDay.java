// Stand-in for com.crrepa.ble.conn.type.CRPCategoryHistoryDay of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.type;

public enum CRPCategoryHistoryDay {
    TODAY, YESTERDAY
}
