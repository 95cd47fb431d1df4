// Stand-in for com.veepoo.protocol.model.datas.OriginHalfHourData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

import java.util.List;

public class OriginHalfHourData {
    private final List<HalfHourRateData> halfHourRateDatas;
    private final List<HalfHourBpData> halfHourBps;
    private final List<HalfHourSportData> halfHourSportDatas;

    public OriginHalfHourData(List<HalfHourRateData> halfHourRateDatas, List<HalfHourBpData> halfHourBps, List<HalfHourSportData> halfHourSportDatas) {
        this.halfHourRateDatas = halfHourRateDatas;
        this.halfHourBps = halfHourBps;
        this.halfHourSportDatas = halfHourSportDatas;
    }

    public List<HalfHourRateData> getHalfHourRateDatas() {
        return halfHourRateDatas;
    }

    public List<HalfHourBpData> getHalfHourBps() {
        return halfHourBps;
    }

    public List<HalfHourSportData> getHalfHourSportDatas() {
        return halfHourSportDatas;
    }

    @Override
    public String toString() {
        return "OriginHalfHourData{halfHourRateDatas=" + halfHourRateDatas + ", halfHourBps=" + halfHourBps + ", halfHourSportDatas=" + halfHourSportDatas + "}";
    }
}
