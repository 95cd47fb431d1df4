/*
 * Holds the Drive sync settings as Realm fields: a frequency value, an auto-sync flag, the last
 * sync time and an account string.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Google Drive sync settings. */
public class GoogleDirveSynModel implements RealmObject {
    private int frequency;
    private boolean isAutoSync;
    private long lastSyncTime;

    public int getFrequency() { return frequency; }
    public void setFrequency(int v) { frequency = v; }
    public boolean isAutoSync() { return isAutoSync; }
    public void setAutoSync(boolean v) { isAutoSync = v; }
    public long getLastSyncTime() { return lastSyncTime; }
    public void setLastSyncTime(long v) { lastSyncTime = v; }
    /**
     * Starts as an empty string, so an account that was never set reads as "" rather than null.
     */
    private String account = "";

    public String getAccount() { return account; }
    public void setAccount(String v) { account = v; }
}
