package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Women's health settings. */
public class MenstruationModel implements RealmObject {
    private boolean firstSetting;
    private boolean firstPregnancySetting;
    private long nextPeriod;
    private long lastPeriodStart;

    public boolean getFirstSetting() { return firstSetting; }
    public void setFirstSetting(boolean v) { firstSetting = v; }
    public boolean getFirstPregnancySetting() { return firstPregnancySetting; }
    public void setFirstPregnancySetting(boolean v) { firstPregnancySetting = v; }
    public long getNextPeriod() { return nextPeriod; }
    public void setNextPeriod(long v) { nextPeriod = v; }
    public long getLastPeriodStart() { return lastPeriodStart; }
    public void setLastPeriodStart(long v) { lastPeriodStart = v; }
    /** Women's health is in use once its first setting is done. */
    public boolean isEnabled() { return firstSetting; }
}
