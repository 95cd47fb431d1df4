package com.dradanor.orunningplus.utils;

/** The log tag, under the name some Java callers read it by; Kotlin code uses {@link Logger}. */
public final class LogTag {
    public static final String TAG = LogConfig.TAG;

    private LogTag() {
    }
}
