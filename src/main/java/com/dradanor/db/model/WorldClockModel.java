/*
 * Holds one world clock entry as a Realm object: an id, a display name, a city, a time zone and
 * two flags.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** A world clock city. */
public class WorldClockModel implements RealmObject {
    private long id;
    /**
     * name backs both getName and getCityName. city is a separate field with its own accessors, so
     * writing one leaves the other unchanged.
     */
    private String name = "";
    private String city = "";
    private String timeZone = "";
    private boolean isOpen;
    private boolean isCompile;

    public long getId() { return id; }
    public void setId(long v) { id = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getCityName() { return name; }
    public void setCityName(String v) { name = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String v) { timeZone = v; }
    public boolean isOpen() { return isOpen; }
    public void setOpen(boolean v) { isOpen = v; }
    public boolean isCompile() { return isCompile; }
    public void setCompile(boolean v) { isCompile = v; }
}
