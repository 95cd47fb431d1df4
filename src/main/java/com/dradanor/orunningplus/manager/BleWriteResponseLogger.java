/*
 * Logs the status code of each BLE write-command response through the shared log helper and keeps
 * no state.
 */
package com.dradanor.orunningplus.manager;

import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.listener.base.IBleWriteResponse;

public final class BleWriteResponseLogger implements IBleWriteResponse {
    @Override
    public final void onResponse(int status) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        androidx.health.connect.client.records.SharedHelpers.log("write cmd status: ", status);
    }
}
