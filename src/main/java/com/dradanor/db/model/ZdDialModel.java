/*
 * Stores one custom watch face as a Realm object with a dialId and the paths of its wallpaper,
 * dial and pointer images. Each path defaults to an empty string.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** A custom watch face. */
public class ZdDialModel implements RealmObject {
    private long dialId;
    private String wallpaperPath = "";
    private String dialPath = "";
    private String pointerPath = "";

    public long getDialId() { return dialId; }
    public void setDialId(long v) { dialId = v; }
    public String getWallpaperPath() { return wallpaperPath; }
    public void setWallpaperPath(String v) { wallpaperPath = v; }
    public String getDialPath() { return dialPath; }
    public void setDialPath(String v) { dialPath = v; }
    public String getPointerPath() { return pointerPath; }
    public void setPointerPath(String v) { pointerPath = v; }
}
