/*
 * Stores the screen description of a watch face as a Realm object: its id, a type code, the width
 * and height, and a theme string. Each field has a plain getter and setter.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Watch face screen info. */
public class ZdDialInfoModel implements RealmObject {
    private long id;
    private int type;
    private int width;
    private int height;
    private String watchFaceTheme = "";

    public long getId() { return id; }
    public void setId(long v) { id = v; }
    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public int getWidth() { return width; }
    public void setWidth(int v) { width = v; }
    public int getHeight() { return height; }
    public void setHeight(int v) { height = v; }
    public String getWatchFaceTheme() { return watchFaceTheme; }
    public void setWatchFaceTheme(String v) { watchFaceTheme = v; }
}
