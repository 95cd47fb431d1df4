// Stand-in for com.veepoo.protocol.model.datas.BatteryData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class BatteryData {
    private final int batteryPercent;

    public BatteryData(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    @Override
    public String toString() {
        return "BatteryData{batteryPercent=" + batteryPercent + "}";
    }
}
