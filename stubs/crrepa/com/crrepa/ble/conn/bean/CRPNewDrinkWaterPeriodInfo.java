// Stand-in for com.crrepa.ble.conn.bean.CRPNewDrinkWaterPeriodInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

public class CRPNewDrinkWaterPeriodInfo {
}
