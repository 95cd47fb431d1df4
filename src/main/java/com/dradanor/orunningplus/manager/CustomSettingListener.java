/*
 * Receives custom-setting data changes from the protocol listener and only logs them, holding no
 * state.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.listener.data.ICustomSettingDataListener;
import com.veepoo.protocol.model.settings.CustomSettingData;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;

public final class CustomSettingListener implements ICustomSettingDataListener {
    @Override
    public final void OnSettingDataChange(CustomSettingData customSettingData) {
        // A null argument throws here, before anything is logged.
        Intrinsics.checkNotNullParameter(customSettingData, "v");
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("发送个性化信息：" + customSettingData);
    }
}
