// Stand-in for com.veepoo.protocol.listener.data.ISportDataListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.SportData;

public interface ISportDataListener {
    void onSportDataChange(SportData data);
}
