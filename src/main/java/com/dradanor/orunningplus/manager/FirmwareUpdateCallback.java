/*
 * Forwards firmware-update (DFU) callbacks to the app, using one of three behaviours picked by
 * variant, with owner cast to the matching device class. Progress, end and error become EventBus
 * EventMessages: FIRMWARE_UPDATE_PROGRESS carries the progress value, and FIRMWARE_UPDATE_END
 * carries true on the image-active-success state or false on any error. onStateChanged drives the
 * owner's DfuController. The init-OK state calls initDevice. The prepared state refreshes the
 * controller's state, then prepares, starts and finishes the update for deviceAddress. The
 * variants differ only in logging, a Realm listener re-registration in variant 0 and a ten-second
 * wait for one model in the default variant.
 */
package com.dradanor.orunningplus.manager;

import androidx.health.connect.client.records.SharedHelpers;
import org.greenrobot.eventbus.EventBus;
import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.base.ActiveDevice;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.LogConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;
import dfu.DfuController;
import event.EventMessage;
import holder.ThemeHolder;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;

public final class FirmwareUpdateCallback extends callback.DfuEventListener {
    // Selects the owner type: 0 VeepooWatchDevice, 1 FirmwareUpdateDevice, otherwise BleDeviceManager.
    public final int variant;

    /**
     * Supplies the address passed to initDevice and the model code checked in the default variant.
     */
    public final DeviceInfoModel deviceInfo;

    /**
     * Cast to VeepooWatchDevice, FirmwareUpdateDevice or BleDeviceManager according to variant. A
     * pair that does not match throws ClassCastException once a branch that reads the owner's
     * controller or listener runs.
     */
    public final ActiveDevice owner;

    /**
     * Kept separate from deviceInfo's address; prepare receives this value, while initDevice
     * receives deviceInfo's address.
     */
    public final String deviceAddress;

    /**
     * Stores the four values as given, with no checks. A variant that does not match the class of
     * activeDevice only fails later, at a cast.
     */
    public FirmwareUpdateCallback(DeviceInfoModel deviceInfoModel, ActiveDevice activeDevice, String str, int i) {
        this.variant = i;
        this.deviceInfo = deviceInfoModel;
        this.owner = activeDevice;
        this.deviceAddress = str;
    }

    @Override
    public final void onError(int type, int error) {
        // All three branches post the same FIRMWARE_UPDATE_END false event; they differ only in
        // logging, and only the default branch logs type and error.
        switch (this.variant) {
            case 0:
                EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_END", Boolean.FALSE));
                return;
            case 1:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("onError ");
                EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_END", Boolean.FALSE));
                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("onError " + type + "  " + error);
                EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_END", Boolean.FALSE));
                return;
        }
    }

    @Override
    public final void onProcessStateChanged(int state, Throughput throughput) {
        // The branches match, except that variant 0 also re-registers the VeepooWatchDevice
        // listener on state 258. States 514, 521 and 523 are only logged by name, any other state
        // is logged by number, and throughput is never read.
        switch (this.variant) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("DfuHelperCallback  onProcessStateChanged  ");
                // Only this state posts an end event; for example, state 514 logs PROGRESS_STARTED
                // and posts nothing.
                if (state == 258) {
                    Logger.log("PROGRESS_IMAGE_ACTIVE_SUCCESS ");
                    EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_END", Boolean.TRUE));
                    ThemeHolder themeHolder = VeepooWatchDevice.themeHolder;
                    // Re-registers the owner's listener with RealmUpdateManager once the new image
                    // is active, after the success event has already been posted.
                    RealmUpdateManager.getInstance().registerListener(((VeepooWatchDevice) this.owner).listener);
                } else if (state != 514) {
                    if (state != 521) {
                        if (state != 523) {
                            SharedHelpers.log("无消息  state  ", state);
                        } else {
                            Logger.log("DfuHelperCallback  PROGRESS_PENDING_ACTIVE_IMAGE ");
                        }
                    } else {
                        Logger.log("DfuHelperCallback   PROGRESS_START_DFU_PROCESS ");
                    }
                } else {
                    Logger.log("DfuHelperCallback  PROGRESS_STARTED ");
                }
                return;
            case 1:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("DfuHelperCallback  onProcessStateChanged  ");
                // Same as variant 0, but without the listener re-registration.
                if (state == 258) {
                    Logger.log("PROGRESS_IMAGE_ACTIVE_SUCCESS ");
                    EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_END", Boolean.TRUE));
                } else if (state != 514) {
                    if (state != 521) {
                        if (state != 523) {
                            SharedHelpers.log("无消息  state  ", state);
                        } else {
                            Logger.log("DfuHelperCallback  PROGRESS_PENDING_ACTIVE_IMAGE ");
                        }
                    } else {
                        Logger.log("DfuHelperCallback   PROGRESS_START_DFU_PROCESS ");
                    }
                } else {
                    Logger.log("DfuHelperCallback  PROGRESS_STARTED ");
                }
                return;
            default:
                String str3 = LogConfig.LINE_SEPARATOR;
                Logger.log("DfuHelperCallback  onProcessStateChanged  ");
                if (state == 258) {
                    Logger.log("PROGRESS_IMAGE_ACTIVE_SUCCESS ");
                    EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_END", Boolean.TRUE));
                } else if (state != 514) {
                    if (state != 521) {
                        if (state != 523) {
                            SharedHelpers.log("无消息  state  ", state);
                        } else {
                            Logger.log("DfuHelperCallback  PROGRESS_PENDING_ACTIVE_IMAGE ");
                        }
                    } else {
                        Logger.log("DfuHelperCallback   PROGRESS_START_DFU_PROCESS ");
                    }
                } else {
                    Logger.log("DfuHelperCallback  PROGRESS_STARTED ");
                }
                return;
        }
    }

    @Override
    public final void onProgressChanged(DfuProgressInfo dfuProgressInfo) {
        switch (this.variant) {
            case 0: {
                EventBus eventDispatcher = EventBus.getDefault();
                // checkNotNull throws NullPointerException for a null info, so no progress event
                // is posted then; all three branches are otherwise identical.
                Intrinsics.checkNotNull(dfuProgressInfo);
                Integer progress = dfuProgressInfo.progress;
                eventDispatcher.post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", progress));
                return;
            }
            case 1: {
                EventBus eventDispatcher = EventBus.getDefault();
                Intrinsics.checkNotNull(dfuProgressInfo);
                Integer progress = dfuProgressInfo.progress;
                eventDispatcher.post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", progress));
                return;
            }
            default: {
                EventBus eventDispatcher = EventBus.getDefault();
                Intrinsics.checkNotNull(dfuProgressInfo);
                Integer progress = dfuProgressInfo.progress;
                eventDispatcher.post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", progress));
                return;
            }
        }
    }

    @Override
    public final void onStateChanged(int state) {
        // The fields are read into locals once, and each branch casts owner to its own class on
        // every access.
        int i = this.variant;
        String deviceAddress = this.deviceAddress;
        DeviceInfoModel deviceInfo = this.deviceInfo;
        ActiveDevice owner = this.owner;
        switch (i) {
            case 0:
                // Init-OK state: passes the device info's address to initDevice. When the
                // controller is null, only the log line happens.
                if (state == 258) {
                    String str = LogConfig.LINE_SEPARATOR;
                    SharedHelpers.log("-- DfuAdapter.STATE_INIT_OK  connDevice ", deviceInfo.getAddress());
                    DfuController dfuController = ((VeepooWatchDevice) owner).dfuController;
                    if (dfuController != null) {
                        dfuController.initDevice(deviceInfo.getAddress());
                    }
                } else if (state == 527) {
                    DfuController dfuController2 = ((VeepooWatchDevice) owner).dfuController;
                    if (dfuController2 != null) {
                        dfuController2.state = dfuController2.dfuManager.currentState();
                    }
                    DfuController dfuController3 = ((VeepooWatchDevice) owner).dfuController;
                    if (dfuController3 != null) {
                        OSportApplication.appCompanion.getClass();
                        dfuController3.prepare(AppContext.getContext(), deviceAddress);
                    }
                    DfuController dfuController4 = ((VeepooWatchDevice) owner).dfuController;
                    if (dfuController4 != null) {
                        dfuController4.startDfu();
                    }
                    DfuController dfuController5 = ((VeepooWatchDevice) owner).dfuController;
                    if (dfuController5 != null) {
                        dfuController5.finish();
                    }
                    String str2 = LogConfig.LINE_SEPARATOR;
                    Logger.log("-- DfuAdapter.STATE_PREPARED");
                } else if (state != 4097 && state != 4098) {
                    String str3 = LogConfig.LINE_SEPARATOR;
                    SharedHelpers.log("onStateChanged  state ", state);
                } else {
                    String str4 = LogConfig.LINE_SEPARATOR;
                    Logger.log("-- DfuAdapter.STATE_DISCONNECTED");
                }
                return;
            case 1:
                // Same steps as variant 0, with owner cast to FirmwareUpdateDevice.
                if (state == 258) {
                    String str5 = LogConfig.LINE_SEPARATOR;
                    SharedHelpers.log("-- DfuAdapter.STATE_INIT_OK  connDevice ", deviceInfo.getAddress());
                    DfuController dfuController6 = ((FirmwareUpdateDevice) owner).dfuController;
                    if (dfuController6 != null) {
                        dfuController6.initDevice(deviceInfo.getAddress());
                    }
                } else if (state == 527) {
                    DfuController dfuController7 = ((FirmwareUpdateDevice) owner).dfuController;
                    if (dfuController7 != null) {
                        dfuController7.state = dfuController7.dfuManager.currentState();
                    }
                    DfuController dfuController8 = ((FirmwareUpdateDevice) owner).dfuController;
                    if (dfuController8 != null) {
                        OSportApplication.appCompanion.getClass();
                        dfuController8.prepare(AppContext.getContext(), deviceAddress);
                    }
                    DfuController dfuController9 = ((FirmwareUpdateDevice) owner).dfuController;
                    if (dfuController9 != null) {
                        dfuController9.startDfu();
                    }
                    DfuController dfuController10 = ((FirmwareUpdateDevice) owner).dfuController;
                    if (dfuController10 != null) {
                        dfuController10.finish();
                    }
                    String str6 = LogConfig.LINE_SEPARATOR;
                    Logger.log("-- DfuAdapter.STATE_PREPARED");
                } else if (state != 4097 && state != 4098) {
                    String str7 = LogConfig.LINE_SEPARATOR;
                    SharedHelpers.log("onStateChanged  state ", state);
                } else {
                    String str8 = LogConfig.LINE_SEPARATOR;
                    Logger.log("-- DfuAdapter.STATE_DISCONNECTED");
                }
                return;
            default:
                // Default variant, with owner cast to BleDeviceManager. Unlike the others, it logs
                // through Logger and may wait before initDevice.
                if (state == 258) {
                    String str9 = LogConfig.LINE_SEPARATOR;
                    Logger.log("-- DfuAdapter.STATE_INIT_OK  connDevice " + deviceInfo.getAddress());
                    // For model code 3880 only, the calling thread sleeps ten seconds before
                    // initDevice runs, and that thread is blocked for the whole wait.
                    if (deviceInfo.getModelCode().equals("3880")) {
                        try {
                            Thread.sleep(10000L);
                        } catch (InterruptedException e) {
                            // sneakyThrow always throws, so an interrupted wait rethrows the
                            // InterruptedException unchecked and initDevice is skipped. The throw
                            // keyword only marks this path as ending.
                            throw sneakyThrow(e);
                        }
                    }
                    DfuController dfuController11 = ((BleDeviceManager) owner).dfuController;
                    if (dfuController11 != null) {
                        dfuController11.initDevice(deviceInfo.getAddress());
                    }
                } else if (state == 527) {
                    DfuController dfuController12 = ((BleDeviceManager) owner).dfuController;
                    if (dfuController12 != null) {
                        dfuController12.state = dfuController12.dfuManager.currentState();
                    }
                    DfuController dfuController13 = ((BleDeviceManager) owner).dfuController;
                    if (dfuController13 != null) {
                        OSportApplication.appCompanion.getClass();
                        dfuController13.prepare(AppContext.getContext(), deviceAddress);
                    }
                    DfuController dfuController14 = ((BleDeviceManager) owner).dfuController;
                    if (dfuController14 != null) {
                        dfuController14.startDfu();
                    }
                    DfuController dfuController15 = ((BleDeviceManager) owner).dfuController;
                    if (dfuController15 != null) {
                        dfuController15.finish();
                    }
                    String str10 = LogConfig.LINE_SEPARATOR;
                    Logger.log("-- DfuAdapter.STATE_PREPARED");
                } else if (state != 4097 && state != 4098) {
                    String str11 = LogConfig.LINE_SEPARATOR;
                    SharedHelpers.log("onStateChanged  state ", state);
                } else {
                    String str12 = LogConfig.LINE_SEPARATOR;
                    Logger.log("-- DfuAdapter.STATE_DISCONNECTED");
                }
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site, so the erased cast never fails and the original checked
        // exception propagates as it is. The RuntimeException return type only lets callers write
        // throw in front of the call.
        throw (T) thrown;
    }
}
