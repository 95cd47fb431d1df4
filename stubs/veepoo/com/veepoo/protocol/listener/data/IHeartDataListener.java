// Stand-in for com.veepoo.protocol.listener.data.IHeartDataListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.HeartData;

public interface IHeartDataListener {
    void onDataChange(HeartData heartData);
}
