/*
 * Receives firmware-update callbacks from the Nordic DFU library and mostly turns them into log
 * lines. Only onProgressChanged reaches the rest of the app, by posting FIRMWARE_UPDATE_PROGRESS
 * on the default EventBus. Completion and errors are forwarded to the adapter and go nowhere else.
 * The variant chosen at construction selects a switch branch in each method, but case 0 and the
 * default branch run the same statements, so any int gives the same behaviour.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.dradanor.orunningplus.utils.LogConfig;
import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;

public final class NordicDfuListener extends DfuProgressListenerAdapter {
    /**
     * Set once in the constructor and read by every callback's switch; no value changes what is
     * logged or posted.
     */
    public final int variant;

    public NordicDfuListener(int i) {
        this.variant = i;
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onDfuCompleted(String str) {
        // Both branches only call the adapter's implementation. Unlike the Jieli OTA listener,
        // completion posts no event from this class.
        switch (this.variant) {
            case 0:
                super.onDfuCompleted(str);

                return;
            default:
                super.onDfuCompleted(str);

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onDeviceConnected(String s) {
        // The connection, start, disconnection and abort callbacks each log a fixed label and
        // ignore the address they receive.
        switch (this.variant) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件升级  ");

                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件升级  ");

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onDfuProcessStarting(String s) {
        switch (this.variant) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 开始固件升级中  ");

                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 开始固件升级中  ");

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onDeviceConnecting(String deviceAddress) {
        // Forwards to the adapter first and then logs the address. Because the address is joined
        // with concat, a null deviceAddress throws NullPointerException.
        switch (variant) {
            case 0:
                super.onDeviceConnecting(deviceAddress);

                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 onDeviceConnecting  ".concat(deviceAddress));

                return;
            default:
                super.onDeviceConnecting(deviceAddress);

                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 onDeviceConnecting  ".concat(deviceAddress));

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onDeviceDisconnecting(String s) {
        switch (variant) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件设备断开中");

                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件设备断开中");

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onProgressChanged(String deviceAddress, int i, float f, float f2, int i2, int i3) {
        // i is the percent argument of the Nordic progress callback. The speeds and part counters
        // f, f2, i2 and i3 reach only the adapter. For example, at 42 the log shows the label
        // followed by 42, and the event carries Integer 42.
        switch (this.variant) {
            case 0:
                super.onProgressChanged(deviceAddress, i, f, f2, i2, i3);

                String str = LogConfig.LINE_SEPARATOR;
                StringBuilder sb = new StringBuilder("nordic 升级监听  ");
                sb.append(i);
                Logger.log(sb.toString());
                // Posted as an Integer, while the Jieli listener posts the same key with a Float,
                // so subscribers must accept both number types.
                EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", Integer.valueOf(i)));

                return;
            default:
                super.onProgressChanged(deviceAddress, i, f, f2, i2, i3);

                String str2 = LogConfig.LINE_SEPARATOR;
                StringBuilder sb2 = new StringBuilder("nordic 升级监听  ");
                sb2.append(i);
                Logger.log(sb2.toString());
                EventBus.getDefault().post(new EventMessage("FIRMWARE_UPDATE_PROGRESS", Integer.valueOf(i)));

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onDfuProcessStarted(String s) {
        // This logs a different label from onDfuProcessStarting, so the two phases can be told
        // apart in the log.
        switch (variant) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 开始固件升级");

                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 开始固件升级");

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onDeviceDisconnected(String s) {
        switch (variant) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件设备已断开");

                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件设备已断开");

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onDfuAborted(String s) {
        switch (variant) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件升级退出");

                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件升级退出");

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onEnablingDfuMode(String s) {
        // The argument is joined with concat, so a null value here throws NullPointerException.
        switch (variant) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("dfu模式  s ".concat(s));

                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("dfu模式  s ".concat(s));

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onFirmwareValidating(String s) {
        // Validation is only logged; no event tells the app that the image is being checked.
        switch (variant) {
            case 0:
                String str = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件校验中。。");

                return;
            default:
                String str2 = LogConfig.LINE_SEPARATOR;
                Logger.log("nordic 升级监听 固件校验中。。");

                return;
        }
    }

    @Override // no.nordicsemi.android.dfu.DfuProgressListenerAdapter, no.nordicsemi.android.dfu.DfuProgressListener
    public void onError(String deviceAddress, int i, int i2, String str) {
        // The error code i, the error type i2 and the message str reach only the adapter. Nothing
        // is logged and no failure event is posted, so EventBus subscribers do not hear of a
        // Nordic upgrade error from this class.
        switch (variant) {
            case 0:
                super.onError(deviceAddress, i, i2, str);

                return;
            default:
                super.onError(deviceAddress, i, i2, str);

                return;
        }
    }
}
