// Stand-in for com.veepoo.protocol.model.settings.CustomSettingData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.settings;

public class CustomSettingData {
    private final boolean is24Hour;
    private final boolean metricSystem;
    private final boolean autoHeartDetect;

    public CustomSettingData(boolean is24Hour, boolean metricSystem, boolean autoHeartDetect) {
        this.is24Hour = is24Hour;
        this.metricSystem = metricSystem;
        this.autoHeartDetect = autoHeartDetect;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public boolean isMetricSystem() {
        return metricSystem;
    }

    public boolean isAutoHeartDetect() {
        return autoHeartDetect;
    }

    @Override
    public String toString() {
        return "CustomSettingData{is24Hour=" + is24Hour + ", metricSystem=" + metricSystem + ", autoHeartDetect=" + autoHeartDetect + "}";
    }
}
