// Stand-in for com.veepoo.protocol.listener.data.IBatteryDataListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.BatteryData;

public interface IBatteryDataListener {
    void onDataChange(BatteryData data);
}
