// Stand-in for com.zhapp.ble.callback.DeviceWatchFaceFileStatusListener of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.callback;

public interface DeviceWatchFaceFileStatusListener {
    enum PrepareStatus {
        READY(0), BUSY(1), LOW_STORAGE(2), LOW_BATTERY(3);

        private final int state;

        PrepareStatus(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    void onSuccess(int status, String id);

    void timeOut();
}
