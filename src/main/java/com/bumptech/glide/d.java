package com.bumptech.glide;

/**
 * Permission state for the permission tip: n and p are cleared when a photo is about to be picked
 * (image permission needed on API 33+, storage below), r and m follow Bluetooth being off (API 30
 * and below, 31+), s is set once notification access is granted.
 */
public final class d {
    public static boolean n = true;
    public static boolean p = true;
    public static boolean r = true;
    public static boolean m = true;
    public static boolean s;

    private d() {
    }
}
