// Stand-in for com.veepoo.protocol.model.datas.HeartData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EHeartStatus;

public class HeartData {
    private final int data;
    private final EHeartStatus heartStatus;

    public HeartData(int data, EHeartStatus heartStatus) {
        this.data = data;
        this.heartStatus = heartStatus;
    }

    public int getData() {
        return data;
    }

    public EHeartStatus getHeartStatus() {
        return heartStatus;
    }

    @Override
    public String toString() {
        return "HeartData{data=" + data + ", heartStatus=" + heartStatus + "}";
    }
}
