/*
 * Holds one weather entry as a Realm object: a city's location, its current, high and low
 * temperature, a condition code and description, and a raw JSON copy. Several accessor pairs are
 * aliases of one field. Time is read and written as both time and date, the current temperature
 * through four names, and the condition as both code and type. Writing through any alias changes
 * what all of them return. Strings start as "" and numbers and flags start at zero or false until
 * set.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Weather sent to the watch; time is in seconds. */
public class NewWeatherDataModel implements RealmObject {
    private long id;
    private String cityKey = "";
    /**
     * getDate and setDate read and write this same field, so setDate(3600) makes getTime() return
     * 3600 as well.
     */
    private long time;
    /**
     * Read through both getGps and isGps at the end of the class; both return this field.
     */
    private boolean gps;
    /**
     * The current, current-send and future flags are independent fields, and nothing here keeps
     * them exclusive, so one entry can carry more than one of them.
     */
    private boolean isCurrent;
    private boolean isCurrentSendWeather;
    private boolean isFuture;
    private long cityId;
    private String cityName = "";
    private String memName = "";
    private double latitude;
    private double longitude;
    /**
     * Backs getCurrTemp, getTemp, getTemperature and getCurrentTemp and their setters, so
     * setTemp(21.5) followed by getCurrentTemp() gives 21.5.
     */
    private double currTemp;
    private double maxTemp;
    private double minTemp;
    /**
     * Shared by the weatherCode and weatherType accessors.
     */
    private int weatherCode;
    private String weatherDesc = "";
    private String sunrise = "";
    private String fetchMethod = "";
    private long updateTime;
    /**
     * Kept beside the parsed fields, and nothing here keeps it in step with them, so a setter call
     * changes one without the other.
     */
    private String json = "";

    public long getId() { return id; }
    public void setId(long v) { id = v; }
    public String getCityKey() { return cityKey; }
    public void setCityKey(String v) { cityKey = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public long getDate() { return time; }
    public void setDate(long v) { time = v; }
    public boolean getGps() { return gps; }
    public void setGps(boolean v) { gps = v; }
    public boolean isCurrent() { return isCurrent; }
    public void setCurrent(boolean v) { isCurrent = v; }
    public boolean isCurrentSendWeather() { return isCurrentSendWeather; }
    public void setCurrentSendWeather(boolean v) { isCurrentSendWeather = v; }
    public boolean isFuture() { return isFuture; }
    public void setFuture(boolean v) { isFuture = v; }
    public long getCityId() { return cityId; }
    public void setCityId(long v) { cityId = v; }
    public String getCityName() { return cityName; }
    public void setCityName(String v) { cityName = v; }
    public String getMemName() { return memName; }
    public void setMemName(String v) { memName = v; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public double getCurrTemp() { return currTemp; }
    public void setCurrTemp(double v) { currTemp = v; }
    public double getTemp() { return currTemp; }
    public void setTemp(double v) { currTemp = v; }
    public double getTemperature() { return currTemp; }
    public void setTemperature(double v) { currTemp = v; }
    public double getCurrentTemp() { return currTemp; }
    public void setCurrentTemp(double v) { currTemp = v; }
    public double getMaxTemp() { return maxTemp; }
    public void setMaxTemp(double v) { maxTemp = v; }
    public double getMinTemp() { return minTemp; }
    public void setMinTemp(double v) { minTemp = v; }
    public int getWeatherCode() { return weatherCode; }
    public void setWeatherCode(int v) { weatherCode = v; }
    public int getWeatherType() { return weatherCode; }
    public void setWeatherType(int v) { weatherCode = v; }
    public String getWeatherDesc() { return weatherDesc; }
    public void setWeatherDesc(String v) { weatherDesc = v; }
    public String getSunrise() { return sunrise; }
    public void setSunrise(String v) { sunrise = v; }
    public String getFetchMethod() { return fetchMethod; }
    public void setFetchMethod(String v) { fetchMethod = v; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long v) { updateTime = v; }
    public String getJson() { return json; }
    public void setJson(String v) { json = v; }
    public boolean isGps() { return gps; }
}
