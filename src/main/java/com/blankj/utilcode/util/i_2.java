package com.blankj.utilcode.util;

import constants.AppKeys;

/** The app's own folder on shared storage. */
public final class i_2 {
    private i_2() {
    }

    public static String a() {
        return AppKeys.rootDir.getAbsolutePath();
    }
}
