package com.bumptech.glide;

/**
 * Permission state for the permission tip, each true while its permission need not be asked for:
 * readMediaImages and readExternalStorage are cleared when a photo is about to be picked (API 33+,
 * below), bluetooth and bluetoothConnect follow Bluetooth being off (API 30 and below, 31+), and
 * notificationAccess is set once notification access is granted.
 */
public final class PermissionTips {
    public static boolean readMediaImages = true;
    public static boolean readExternalStorage = true;
    public static boolean bluetooth = true;
    public static boolean bluetoothConnect = true;
    public static boolean notificationAccess;

    private PermissionTips() {
    }
}
