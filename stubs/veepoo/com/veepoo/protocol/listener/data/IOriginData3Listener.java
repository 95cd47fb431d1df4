// Stand-in for com.veepoo.protocol.listener.data.IOriginData3Listener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.OriginData3;
import com.veepoo.protocol.model.datas.OriginHalfHourData;

import java.util.List;

public interface IOriginData3Listener {
    void onOriginFiveMinuteListDataChange(List<OriginData3> list);

    void onOriginHalfHourDataChange(OriginHalfHourData data);

    void onOriginHRVOriginListDataChange(List<Object> list);

    void onOriginSpo2OriginListDataChange(List<Object> list);

    void onReadOriginProgress(float progress);

    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onReadOriginComplete();
}
