// Stand-in for com.veepoo.protocol.model.datas.PwdData of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

/** The watch's answer to the password it was given: its firmware version and device number. */
public class PwdData {
    private final String deviceVersion;
    private final int deviceNumber;

    public PwdData(String deviceVersion, int deviceNumber) {
        this.deviceVersion = deviceVersion;
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }
}
