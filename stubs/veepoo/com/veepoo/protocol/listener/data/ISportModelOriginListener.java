// Stand-in for com.veepoo.protocol.listener.data.ISportModelOriginListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.SportModelOriginHeadData;
import com.veepoo.protocol.model.datas.SportModelOriginItemData;

import java.util.List;

public interface ISportModelOriginListener {
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onReadOriginProgress(float progress);

    void onReadOriginComplete();

    void onHeadChangeListListener(SportModelOriginHeadData head);

    void onItemChangeListListener(List<SportModelOriginItemData> items);
}
