package com.dradanor.orunningplus.bean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The parameters every request to the app's server carries: the phone, its system and the bound
 * watch; the CRC map carries a checksum of those values.
 */
public class CommonServerParameter {
    private String androidId = "";
    private String phoneModel = "";
    private String phoneOsVersion = "";
    private String btDevice = "";

    public String getAndroidId() { return androidId; }
    public void setAndroidId(String v) { androidId = v; }
    public String getPhoneModel() { return phoneModel; }
    public void setPhoneModel(String v) { phoneModel = v; }
    public String getPhoneOsVersion() { return phoneOsVersion; }
    public void setPhoneOsVersion(String v) { phoneOsVersion = v; }
    public String getBtDevice() { return btDevice; }
    public void setBtDevice(String v) { btDevice = v; }

    public Map<String, String> getValueMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("androidId", androidId);
        map.put("phoneModel", phoneModel);
        map.put("phoneOsVersion", phoneOsVersion);
        map.put("btDevice", btDevice);
        return map;
    }

    public Map<String, String> getCrcValueMap() {
        CRC32 crc = new CRC32();
        for (String v : getValueMap().values()) crc.update(v.getBytes());
        Map<String, String> map = new LinkedHashMap<>();
        map.put("crc", Long.toHexString(crc.getValue()));
        return map;
    }

    /** The Firebase installation id of this install. */
    private String fiId = "";

    public String getFiId() { return fiId; }
    public void setFiId(String v) { fiId = v; }
}
