/*
 * Receives sport mode data read from a Veepoo watch: the header is passed to
 * VeepooManager.historyGPSSportDataReturn, while item lists, progress details and completion are
 * only logged, and plain progress values are ignored.
 */
package com.dradanor.orunningplus.manager;

import com.veepoo.protocol.listener.data.ISportModelOriginListener;
import com.veepoo.protocol.model.datas.SportModelOriginHeadData;
import com.veepoo.protocol.model.datas.SportModelOriginItemData;

import com.dradanor.orunningplus.utils.Logger;

import java.util.List;

public final class SportOriginHandler implements ISportModelOriginListener {
    public final VeepooManager manager;

    public SportOriginHandler(VeepooManager veepooManager) {
        this.manager = veepooManager;
    }

    @Override
    public final void onHeadChangeListListener(SportModelOriginHeadData sportModelOriginHeadData) {
        Logger.debug("运动模式数据[头部]:" + sportModelOriginHeadData);
        // Only the header reaches the manager; item records are not forwarded from this class.
        this.manager.historyGPSSportDataReturn(sportModelOriginHeadData);
    }

    @Override
    public final void onItemChangeListListener(List list) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("运动模式数据[详细]:");
        // The raw list is cast to SportModelOriginItemData elements, and each one is logged on its
        // own line after the label.
        for (SportModelOriginItemData sportModelOriginItemData : (List<SportModelOriginItemData>) list) {
            stringBuffer.append("\n");
            stringBuffer.append(sportModelOriginItemData.toString());
        }
        StringBuilder sb = new StringBuilder("");
        String stringBuffer2 = stringBuffer.toString();
        sb.append(stringBuffer2);
        Logger.debug(sb.toString());
    }

    @Override
    public final void onReadOriginComplete() {
        Logger.debug("运动模式数据[读取结束]");
    }

    @Override
    public final void onReadOriginProgress(float f) {
    }

    @Override
    public final void onReadOriginProgressDetail(int i, String str, int i2, int i3) {
        // i is logged first, followed by the total package count i2 and the current package number
        // i3.
        StringBuilder sb = new StringBuilder("运动模式数据[读取详情]:");
        sb.append(i);
        sb.append(",allPackage=");
        sb.append(i2);
        sb.append(",currentPackage=");
        sb.append(i3);
        Logger.debug(sb.toString());
    }
}
