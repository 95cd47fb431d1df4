/*
 * Persists one banner image as a Realm object: two image addresses, four int values and a link,
 * each with a plain getter and setter.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** One image of a banner. */
public class BannerImageModel implements RealmObject {
    /**
     * The three strings default to "", so a new object yields no null until a setter stores one.
     */
    private String imageUrl = "";
    private String imagePushUrl = "";
    /**
     * The four ints start at 0 and are stored without checks.
     */
    private int imageX;
    private int imageY;
    private int imageW;
    private int imageH;
    private String linkUrl = "";

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String v) { imageUrl = v; }
    public String getImagePushUrl() { return imagePushUrl; }
    public void setImagePushUrl(String v) { imagePushUrl = v; }
    public int getImageX() { return imageX; }
    public void setImageX(int v) { imageX = v; }
    public int getImageY() { return imageY; }
    public void setImageY(int v) { imageY = v; }
    public int getImageW() { return imageW; }
    public void setImageW(int v) { imageW = v; }
    public int getImageH() { return imageH; }
    public void setImageH(int v) { imageH = v; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String v) { linkUrl = v; }
}
