/*
 * Routes DFU progress, state and completion events to one of two targets chosen at construction.
 * For a DfuService, each event is cached on the service and then posted to its Handler as a
 * message. For a DfuController, each event goes straight to the registered DfuEventListener or to
 * notifyStatus. The mode field fixes which cast each method applies to target, so the constructors
 * set the two together. Connection changes are written only to a DfuController.
 */
package com.realsil.sdk.dfu;

import android.os.Handler;

import callback.BloodOxygenQuery;
import com.bumptech.glide.NameAndPermissionHelpers;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import connection.DeviceConnection;
import dfu.DfuController;
import callback.DfuEventListener;

/**
 * Forwards DFU events either to a {@link DfuService} (mode 0) or to a {@link DfuController} (mode 1).
 */
public final class DfuServiceCallback extends BloodOxygenQuery {

    /**
     * Holds the DfuService in mode 0 or the DfuController in mode 1; methods cast it without an
     * instanceof check.
     */
    public final Object target;
    /**
     * 0 selects the DfuService path; any other value takes the DfuController branch.
     */
    public final int mode;

    public DfuServiceCallback(DfuService target) {
        this.target = target;
        mode = 0;
    }

    public DfuServiceCallback(DfuController controller) {
        target = controller;
        mode = 1;
    }

    /**
     * On connect, stores the connection on the controller and sets its state to 258; on
     * disconnect, clears the connection and resets the state to 0.
     */
    public final void onConnectionChanged(final boolean connected, final DeviceConnection connection) {
        if (connected) {
            NameAndPermissionHelpers.logDebug("DfuService connected");
            DfuController controller = (DfuController) target;
            controller.connection = connection;
            controller.setState(258);
        } else {
            NameAndPermissionHelpers.logDebug("DfuService disconnected");
            DfuController controller = (DfuController) target;
            controller.connection = null;
            controller.setState(0);
        }
    }

    @Override
    public final void onProgress(DfuProgressInfo info) {
        if (mode == 0) {
            // cache
            DfuService dfuService = (DfuService) target;
            // Progress is stored on the service before the message is posted, so the cached value
            // is current by the time the Handler runs.
            dfuService.progress = info.progress;

            Handler handler = dfuService.handler;
            if (handler != null) {
                // Message what 3 carries the whole DfuProgressInfo as obj; with no Handler, the
                // event is dropped after a warning.
                handler.sendMessage(handler.obtainMessage(3, info));
            } else {
                NameAndPermissionHelpers.logWarning("handle was not initialized", false);
            }
        } else {
            DfuController controller = (DfuController) target;
            DfuEventListener listener = controller.listener;
            if (listener != null) {
                listener.onProgressChanged(info);
            } else {
                NameAndPermissionHelpers.logWarning("no callback registered", controller.debug);
            }
        }
    }

    @Override
    public final void onStateChanged(int state) {
        if (mode == 0) {
            DfuService dfuService = (DfuService) target;
            // cache
            dfuService.state = state;
            // bit 0x200 marks the paused state
            dfuService.paused = (state & 0x200) == 512;
            // sent out
            Handler handler = dfuService.handler;
            if (handler != null) {
                // Message what 1 carries the state boxed as an Integer obj; the Handler tells it
                // apart from what 3 (progress) and what 2 (finished).
                handler.sendMessage(handler.obtainMessage(1, state));
            } else {
                NameAndPermissionHelpers.logWarning("handle was not initialized", false);
            }
        } else {
            DfuController controller = (DfuController) target;
            // sent out
            DfuEventListener listener = controller.listener;
            if (listener != null) {
                listener.onProcessStateChanged(state);
            } else {
                NameAndPermissionHelpers.logWarning("no callback registered", controller.debug);
            }
        }
    }

    @Override
    public final void onDfuFinished(int state) {
        if (mode == 0) {
            DfuService dfuService = (DfuService) target;
            // record
            dfuService.paused = false;
            // sent out
            Handler handler = dfuService.handler;
            if (handler != null) {
                // Message what 2 carries the result state boxed as obj.
                handler.sendMessage(handler.obtainMessage(2, state));
            } else {
                NameAndPermissionHelpers.logWarning("handle was not initialized", false);
            }
        } else {
            DfuController controller = (DfuController) target;
            // In controller mode, the result goes through notifyStatus with code 65536 rather than
            // to the listener directly.
            controller.notifyStatus(65536, state);
        }
    }
}
