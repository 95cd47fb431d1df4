// Stand-in for com.zh.ble.wear.protobuf.SettingMenuProtos of the zh watch SDK (no registry serves it).
package com.zh.ble.wear.protobuf;

public final class SettingMenuProtos {
    private static final Descriptors.FileDescriptor DESCRIPTOR = new Descriptors.FileDescriptor(
            "SEDoNotDisturbMode", "SECommonReminder", "SEHeartRateMonitor", "SEWristScreen", "SEClockInfo");

    public static Descriptors.FileDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
