// Stand-in for the inuker/JieLi watch bundle's JLOTAHolder: firmware update of the simulated JieLi watch.
package com.inuker.bluetooth.library.jieli.ota;

import com.inuker.bluetooth.library.jieli.dial.JLWatchHolder;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.File;

public class JLOTAHolder {
    public interface OnJLDeviceOTAListener {
        void onOTAStart();
        void onProgress(float progress);
        void onNeedReconnect(String address, String dfuLangAddress, boolean isNewReconnectWay);
        void onDFULangConnectSuccess(String address);
        void onDFULangConnectFailed(String address);
        void onOTASuccess();
        void onOTAFailed(BaseError error);
    }

    public static String firmwareFile;

    /** Updates the simulated watch from a firmware file: progress to 100, then success. */
    public static void startOTA(String path, OnJLDeviceOTAListener listener) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) { listener.onOTAFailed(new BaseError(2, "firmware not found: " + path)); return; }
        listener.onOTAStart();
        JLWatchHolder.steps(file.length(), listener::onProgress, () -> { firmwareFile = file.getName(); listener.onOTASuccess(); });
    }
}
