// Stand-in for com.crrepa.ble.conn.bean.CRPWorldClockInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

public class CRPWorldClockInfo {
    private byte id;
    private int timeZone;
    private String city;
    private int jetLag;

    public byte getId() {
        return id;
    }

    public void setId(byte id) {
        this.id = id;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getJetLag() {
        return jetLag;
    }

    public void setJetLag(int jetLag) {
        this.jetLag = jetLag;
    }

    @Override
    public String toString() {
        return "CRPWorldClockInfo{id=" + id + ", timeZone=" + timeZone + ", city=" + city + ", jetLag=" + jetLag + "}";
    }
}
