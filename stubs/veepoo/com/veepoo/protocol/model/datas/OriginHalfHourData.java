// Stand-in for com.veepoo.protocol.model.datas.OriginHalfHourData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

import java.util.List;

public class OriginHalfHourData {
    private final List<HalfHourRateData> halfHourRateDatas;
    private final List<HalfHourBpData> halfHourBps;

    public OriginHalfHourData(List<HalfHourRateData> halfHourRateDatas, List<HalfHourBpData> halfHourBps) {
        this.halfHourRateDatas = halfHourRateDatas;
        this.halfHourBps = halfHourBps;
    }

    public List<HalfHourRateData> getHalfHourRateDatas() {
        return halfHourRateDatas;
    }

    public List<HalfHourBpData> getHalfHourBps() {
        return halfHourBps;
    }

    @Override
    public String toString() {
        return "OriginHalfHourData{halfHourRateDatas=" + halfHourRateDatas + ", halfHourBps=" + halfHourBps + "}";
    }
}
