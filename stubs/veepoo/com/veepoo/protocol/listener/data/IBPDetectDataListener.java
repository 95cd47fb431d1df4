// Stand-in for com.veepoo.protocol.listener.data.IBPDetectDataListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.BpData;

public interface IBPDetectDataListener {
    void onDataChange(BpData bpData);
}
