/*
 * Holds one day's weather for a city in Realm: location details, a date string, temperatures as
 * doubles, and a weather code with text. Alias accessors share fields, such as getCurrentTemp with
 * temp, getWeatherCode with weatherType and getWeatherMain with weatherText. The boolean accessors
 * use a get prefix (getIsfuture, getLocated) rather than is.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Weather of one day; isfuture marks forecast days. */
public class LocalWeatherModel implements RealmObject {
    /**
     * The date is kept as a string, and this class neither parses nor validates its format.
     */
    private String date = "";
    private long cityId;
    private String cityName = "";
    private String country = "";
    private String memName = "";
    private String address = "";
    private boolean isfuture;
    /**
     * Defaults to false, as does isfuture, so a new record reads as not located and not a forecast
     * until these are set.
     */
    private boolean located;
    private double latitude;
    private double longitude;
    /**
     * The temperatures have no unit fixed in this class, and nothing here relates temp to minTemp
     * or maxTemp.
     */
    private double temp;
    private double maxTemp;
    private double minTemp;
    /**
     * Both getWeatherType and getWeatherCode read this field, so a change made through either
     * setter shows under both names.
     */
    private int weatherType;
    private String weatherText = "";
    private String weatherDescription = "";

    public String getDate() { return date; }
    public void setDate(String v) { date = v; }
    public long getCityId() { return cityId; }
    public void setCityId(long v) { cityId = v; }
    public String getCityName() { return cityName; }
    public void setCityName(String v) { cityName = v; }
    public String getCountry() { return country; }
    public void setCountry(String v) { country = v; }
    public String getMemName() { return memName; }
    public void setMemName(String v) { memName = v; }
    public String getAddress() { return address; }
    public void setAddress(String v) { address = v; }
    public boolean getIsfuture() { return isfuture; }
    public void setIsfuture(boolean v) { isfuture = v; }
    public boolean getLocated() { return located; }
    public void setLocated(boolean v) { located = v; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
    public double getTemp() { return temp; }
    public void setTemp(double v) { temp = v; }
    public double getCurrentTemp() { return temp; }
    public void setCurrentTemp(double v) { temp = v; }
    public double getMaxTemp() { return maxTemp; }
    public void setMaxTemp(double v) { maxTemp = v; }
    public double getMinTemp() { return minTemp; }
    public void setMinTemp(double v) { minTemp = v; }
    public int getWeatherType() { return weatherType; }
    public void setWeatherType(int v) { weatherType = v; }
    public int getWeatherCode() { return weatherType; }
    public void setWeatherCode(int v) { weatherType = v; }
    public String getWeatherText() { return weatherText; }
    public void setWeatherText(String v) { weatherText = v; }
    /**
     * getWeatherMain/setWeatherMain share weatherText, while weatherDescription is a separate
     * field.
     */
    public String getWeatherMain() { return weatherText; }
    public void setWeatherMain(String v) { weatherText = v; }
    public String getWeatherDescription() { return weatherDescription; }
    public void setWeatherDescription(String v) { weatherDescription = v; }
}
