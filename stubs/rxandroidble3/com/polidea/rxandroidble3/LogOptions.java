// Stand-in for RxAndroidBle (RxJava 3 flavour) LogOptions: the library's logging settings.
package com.polidea.rxandroidble3;

/**
 * Unlike RxAndroidBle's LogOptions, no Logger can be set here.
 */
public class LogOptions {
    public final Integer logLevel;
    public final Integer macAddressLogSetting;
    public final Integer uuidLogSetting;
    public final Boolean shouldLogAttributeValues;
    public final Boolean shouldLogScannedPeripherals;

    LogOptions(Builder b) {
        logLevel = b.logLevel;
        macAddressLogSetting = b.macAddressLogSetting;
        uuidLogSetting = b.uuidLogSetting;
        shouldLogAttributeValues = b.shouldLogAttributeValues;
        shouldLogScannedPeripherals = b.shouldLogScannedPeripherals;
    }

    public static class Builder {
        private Integer logLevel;
        private Integer macAddressLogSetting;
        private Integer uuidLogSetting;
        private Boolean shouldLogAttributeValues;
        private Boolean shouldLogScannedPeripherals;

        public Builder setLogLevel(Integer logLevel) { this.logLevel = logLevel; return this; }

        public Builder setMacAddressLogSetting(Integer setting) { macAddressLogSetting = setting; return this; }

        public Builder setUuidsLogSetting(Integer setting) { uuidLogSetting = setting; return this; }

        public Builder setShouldLogAttributeValues(Boolean value) { shouldLogAttributeValues = value; return this; }

        public Builder setShouldLogScannedPeripherals(Boolean value) { shouldLogScannedPeripherals = value; return this; }

        public LogOptions build() { return new LogOptions(this); }
    }
}
