// Stand-in for com.crrepa.ble.conn.bean.CRPWaterIntakeInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

public class CRPWaterIntakeInfo {
    public enum WaterIntakeType {
        WATER, TEA, COFFEE, MILK, JUICE
    }
}
