/*
 * Receives the watch's current step data, logs it, and saves steps, distance and calories twice
 * through BPRepository: once as sport data and once as daily sport data.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.listener.data.ISportDataListener;
import com.veepoo.protocol.model.datas.SportData;
import com.dradanor.orunningplus.utils.Logger;

import java.util.Date;

public final class SportDataReceiver implements ISportDataListener {

    @Override
    public final void onSportDataChange(SportData data) {
        String tag = LogConfig.TAG;
        Logger.log("读取当前计步：" + data);

        Date todayDate = new Date();
        // A null report throws here, before anything is saved.
        kotlin.jvm.internal.Intrinsics.checkNotNull(data);
        // Each save is stamped with the time it runs, and distance and calories are narrowed to
        // float.
        BPRepository.saveSportData(todayDate, data.getStep(), (float) data.getDis(), (float) data.getKcal());
        BPRepository.saveDailySportData(new Date(), data.getStep(), (float) data.getDis(), (float) data.getKcal());
    }
}
