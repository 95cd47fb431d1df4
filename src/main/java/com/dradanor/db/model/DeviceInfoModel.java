/*
 * Persists the bound watch's state in Realm and exposes it under many accessor names. Each alias
 * getter or setter reads or writes one of the stored fields. For example, setFirmwarePath,
 * setFilePath and setDfuFilePath all change dfuFilePath, and getMac, getAddress, getDeviceId,
 * getSn and b all read bleAddress. Two more fields, isConnected and color, are declared further
 * down. getAppUserName and isConnected consult app-wide singletons, so their results can change
 * without any setter on this object being called.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;
import java.io.Serializable;

/** The bound device. */
public class DeviceInfoModel implements RealmObject, Serializable {
    /**
     * isBind, isBound, isPaired, isActive, isSupportSpecific, isFunctionListSupported and
     * isSupported all report this one flag. Clearing it turns every one of them false at once.
     */
    private boolean isBind;
    private String dfuBleAddress = "";
    private String dfuFilePath = "";
    private boolean isDFU;
    private String braceletType = "";
    /**
     * isHandDisConnect, isManualDisconnect and isReconnectDisabled all return this same flag.
     */
    private boolean isHandDisConnect;
    /**
     * getPlatform, getModelCode and getFirmwareId all read this field, and setPlatform writes it
     * too.
     */
    private String platformCode = "";
    private long syncDate;
    private String version = "";
    private String deviceType = "";
    /**
     * getModel, getName and getDeviceName return this Bluetooth name, so a model query yields the
     * name rather than a separate model value.
     */
    private String bleName = "";
    /**
     * getAddress, getMacAddress, getDeviceId, getMac, getSn and b() all read this field, and
     * setAddress and setMacAddress overwrite it.
     */
    private String bleAddress = "";
    private int battery;
    private long updateTime;

    public boolean isBind() { return isBind; }
    public void setBind(boolean v) { isBind = v; }
    public String getDfuBleAddress() { return dfuBleAddress; }
    public void setDfuBleAddress(String v) { dfuBleAddress = v; }
    public String getDfuFilePath() { return dfuFilePath; }
    public void setDfuFilePath(String v) { dfuFilePath = v; }
    /**
     * Alias of the DFU file path: a value set here is what getDfuFilePath and getFirmwarePath then
     * return, and the reverse.
     */
    public String getFilePath() { return dfuFilePath; }
    public void setFilePath(String v) { dfuFilePath = v; }
    public String getFirmwarePath() { return dfuFilePath; }
    public void setFirmwarePath(String v) { dfuFilePath = v; }
    public boolean isDFU() { return isDFU; }
    public void setDFU(boolean v) { isDFU = v; }
    public String getBraceletType() { return braceletType; }
    public void setBraceletType(String v) { braceletType = v; }
    public boolean isHandDisConnect() { return isHandDisConnect; }
    public void setHandDisConnect(boolean v) { isHandDisConnect = v; }
    public String getPlatformCode() { return platformCode; }
    public void setPlatformCode(String v) { platformCode = v; }
    public String getPlatform() { return platformCode; }
    public void setPlatform(String v) { platformCode = v; }
    public long getSyncDate() { return syncDate; }
    public void setSyncDate(long v) { syncDate = v; }
    public String getVersion() { return version; }
    public void setVersion(String v) { version = v; }
    public String getFirmwareVersion() { return version; }
    public void setFirmwareVersion(String v) { version = v; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String v) { deviceType = v; }
    public String getType() { return deviceType; }
    public void setType(String v) { deviceType = v; }
    public String getBleName() { return bleName; }
    public void setBleName(String v) { bleName = v; }
    public String getModel() { return bleName; }
    public void setModel(String v) { bleName = v; }
    public String getBleAddress() { return bleAddress; }
    public void setBleAddress(String v) { bleAddress = v; }
    public String getAddress() { return bleAddress; }
    public void setAddress(String v) { bleAddress = v; }
    public String getMacAddress() { return bleAddress; }
    public void setMacAddress(String v) { bleAddress = v; }
    public int getBattery() { return battery; }
    public void setBattery(int v) { battery = v; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long v) { updateTime = v; }
    public String b() { return bleAddress; }
    public boolean isDfuMode() { return isDFU; }
    public String getBoardType() { return braceletType; }
    public boolean isBound() { return isBind; }
    public String getName() { return bleName; }
    public String getDeviceName() { return bleName; }
    public String getDeviceId() { return bleAddress; }
    public String getMac() { return bleAddress; }
    public boolean isManualDisconnect() { return isHandDisConnect; }

    private boolean isConnected;
    private int color;

    public boolean isPaired() { return isBind; }
    public void setPaired(boolean v) { isBind = v; }
    public void setConnected(boolean v) { isConnected = v; }
    public boolean isReconnectDisabled() { return isHandDisConnect; }
    public int getColor() { return color; }
    public void setColor(int v) { color = v; }
    public String getDfuAddress() { return dfuBleAddress; }
    public String getModelCode() { return platformCode; }


    /** The wearer's name, as the screens greet them. */
    public String getAppUserName() { return com.dradanor.orunningplus.manager.DeviceManager.instance.getUserInfo().getName(); }

    /** Whether this is the bound watch and it is connected now. */
    public boolean isConnected() { return isBind() && com.dradanor.orunningplus.manager.AppManager.instance.isConnected(); }
    /**
     * Same flag as isDFU and isDfuMode; only the capitalisation of the name differs.
     */
    public boolean isDfu() { return isDFU; }
    /** A device is active while one is bound. */
    public boolean isActive() { return isBind; }
    /** A bound watch lets the user choose the items of the home page. */
    public boolean isSupportSpecific() { return isBind; }
    /**
     * Reports only the bind flag, exactly like isSupportSpecific.
     */
    public boolean isFunctionListSupported() { return isBind; }
    /** When the watch last synced, in seconds. */
    public long getLastSyncTime() { return syncDate; }
    /**
     * Delegates to isSupportSpecific, so it is true exactly when isBind is true.
     */
    public boolean isSupported() { return isSupportSpecific(); }
    /**
     * Returns the stored deviceType as is; nothing supplies a fallback when it is empty.
     */
    public String getDefaultDeviceType() { return deviceType; }
    /** The serial number shown for the watch: its Bluetooth address. */
    public String getSn() { return bleAddress; }
    /** The firmware line the server knows the watch by: its platform code. */
    public String getFirmwareId() { return platformCode; }
}
