package com.blankj.utilcode.util;

import constants.AppKeys;

/** The app's own folder on shared storage. */
public final class AppFolder {
    private AppFolder() {
    }

    public static String path() {
        return AppKeys.rootDir.getAbsolutePath();
    }
}
