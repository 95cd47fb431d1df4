// Stand-in for RxAndroidBle (RxJava 3 flavour) ScanSettings.
package com.polidea.rxandroidble3.scan;

/**
 * Unlike RxAndroidBle's ScanSettings, this has no report delay or match mode settings.
 */
public class ScanSettings {
    private final int scanMode;
    private final int callbackType;

    ScanSettings(int scanMode, int callbackType) {
        this.scanMode = scanMode;
        this.callbackType = callbackType;
    }

    public int getScanMode() { return scanMode; }

    public int getCallbackType() { return callbackType; }

    public static class Builder {
        private int scanMode = 0;
        private int callbackType = 1;

        public Builder setScanMode(int scanMode) { this.scanMode = scanMode; return this; }

        public Builder setCallbackType(int callbackType) { this.callbackType = callbackType; return this; }

        public ScanSettings build() { return new ScanSettings(scanMode, callbackType); }
    }
}
