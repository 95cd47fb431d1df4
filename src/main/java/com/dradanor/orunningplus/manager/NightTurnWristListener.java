/*
 * Logs every night turn-wrist data update pushed by the Veepoo SDK by appending the data object's
 * string form to a fixed label. StringBuilder writes a null object as "null", and nothing is
 * stored or posted.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.listener.data.INightTurnWristeDataListener;
import com.veepoo.protocol.model.datas.NightTurnWristeData;
import com.dradanor.orunningplus.utils.Logger;

public final class NightTurnWristListener implements INightTurnWristeDataListener {
    @Override
    public final void onNightTurnWristeDataChange( NightTurnWristeData nightTurnWristeData) {

        StringBuilder sb2 = new StringBuilder("抬手亮屏:");
        sb2.append(nightTurnWristeData);
        String sb3 = sb2.toString();

        String str = LogConfig.LINE_SEPARATOR;
        Logger.log(sb3);

    }
}
