// Stand-in for com.veepoo.protocol.listener.data.ISleepDataListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.SleepData;

public interface ISleepDataListener {
    void onSleepDataChange(String day, SleepData sleepData);

    void onSleepProgress(float progress);

    void onSleepProgressDetail(String day, int total);

    void onReadSleepComplete();
}
