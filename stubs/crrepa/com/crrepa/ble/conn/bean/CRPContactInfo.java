// Stand-in for com.crrepa.ble.conn.bean.CRPContactInfo of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.bean;

public class CRPContactInfo {
    private int id;
    private String name;
    private String number;

    public CRPContactInfo(int id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "CRPContactInfo{id=" + id + ", name=" + name + ", number=" + number + "}";
    }
}
