package com.bumptech.glide;

import android.icu.text.Transliterator;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Latin spelling of names (Chinese as pinyin), the Bluetooth permissions, and SDK log lines. */
public final class NameAndPermissionHelpers {
    private static final String TAG = "DfuSdk";

    private NameAndPermissionHelpers() {
    }

    /** The name in Latin letters, Chinese characters as pinyin without tones; "" for null. */
    public static String latinName(String name) {
        if (name == null) return "";
        return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(name);
    }

    /** The Bluetooth permissions this Android version asks for, as a new list. */
    public static List<String> bluetoothPermissions() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add("android.permission.BLUETOOTH_SCAN");
            list.add("android.permission.BLUETOOTH_CONNECT");
        } else {
            list.add("android.permission.ACCESS_FINE_LOCATION");
        }
        return list;
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    /** Logged as a warning only when show is set. */
    public static void logWarning(String message, boolean show) {
        if (show) Log.w(TAG, message);
    }
}
