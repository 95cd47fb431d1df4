// Stand-in for com.veepoo.protocol.model.datas.EcgDetectState of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EDeviceStatus;

public class EcgDetectState {
    private final EDeviceStatus deviceState;
    private final int dataType;
    private final int wear;
    private final int hr2;
    private final int rr1;
    private final int hrv;
    private final int qtc;
    private final int progress;

    public EcgDetectState(EDeviceStatus deviceState, int dataType, int wear, int hr2, int rr1, int hrv, int qtc, int progress) {
        this.deviceState = deviceState;
        this.dataType = dataType;
        this.wear = wear;
        this.hr2 = hr2;
        this.rr1 = rr1;
        this.hrv = hrv;
        this.qtc = qtc;
        this.progress = progress;
    }

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public int getDataType() {
        return dataType;
    }

    public int getWear() {
        return wear;
    }

    public int getHr2() {
        return hr2;
    }

    public int getRr1() {
        return rr1;
    }

    public int getHrv() {
        return hrv;
    }

    public int getQtc() {
        return qtc;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "EcgDetectState{deviceState=" + deviceState + ", dataType=" + dataType + ", wear=" + wear + ", hr2=" + hr2 + ", rr1=" + rr1 + ", hrv=" + hrv + ", qtc=" + qtc + ", progress=" + progress + "}";
    }
}
