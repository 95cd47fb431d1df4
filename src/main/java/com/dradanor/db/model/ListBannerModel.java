/*
 * Stores one banner for Realm: its id, expiry, page name, order, background colours and size,
 * link, and nested image and text lists. Many accessors are second names for a field; for example,
 * setEndTime changes bannerExpiration and setLocation changes bannerPageName. getBackColorValue
 * joins the colour list into one comma-separated string.
 */
package com.dradanor.db.model;

import io.realm.kotlin.ext.RealmListExtKt;
import io.realm.kotlin.types.RealmList;
import io.realm.kotlin.types.RealmObject;

/** One banner of a banner response. */
public class ListBannerModel implements RealmObject {
    private String bannerId = "";
    private long bannerExpiration;
    private String bannerPageName = "";
    private int bannerOrder;
    /**
     * Starts as an empty Realm list, so getBackColorValue on a new banner returns "". With entries
     * "#FFF" and "#000" it returns "#FFF,#000".
     */
    private RealmList<String> bannerBackColor = RealmListExtKt.realmListOf();
    private int bannerBackColorDirection;
    private int bannerBackWidth;
    private int bannerBackHeight;
    private String bannerPushUrl = "";
    /**
     * The nested lists start empty rather than null, and their setters replace the whole list
     * object, not its contents.
     */
    private RealmList<BannerImageModel> bannerImage = RealmListExtKt.realmListOf();
    private RealmList<BannerTextModel> bannerText = RealmListExtKt.realmListOf();
    /**
     * A single image URL kept apart from the bannerImage list; neither is derived from the other.
     */
    private String imageUrl = "";

    public String getBannerId() { return bannerId; }
    public void setBannerId(String v) { bannerId = v; }
    public long getBannerExpiration() { return bannerExpiration; }
    public void setBannerExpiration(long v) { bannerExpiration = v; }
    public long getEndTime() { return bannerExpiration; }
    public void setEndTime(long v) { bannerExpiration = v; }
    public String getBannerPageName() { return bannerPageName; }
    public void setBannerPageName(String v) { bannerPageName = v; }
    public String getLocation() { return bannerPageName; }
    public void setLocation(String v) { bannerPageName = v; }
    public int getBannerOrder() { return bannerOrder; }
    public void setBannerOrder(int v) { bannerOrder = v; }
    public RealmList<String> getBannerBackColor() { return bannerBackColor; }
    public void setBannerBackColor(RealmList<String> v) { bannerBackColor = v; }
    public int getBannerBackColorDirection() { return bannerBackColorDirection; }
    public void setBannerBackColorDirection(int v) { bannerBackColorDirection = v; }
    /**
     * getBackColorType and getBackColor both read bannerBackColorDirection, an int, not the colour
     * list. setBackColor likewise overwrites the direction.
     */
    public int getBackColorType() { return bannerBackColorDirection; }
    public void setBackColorType(int v) { bannerBackColorDirection = v; }
    public int getBackColor() { return bannerBackColorDirection; }
    public void setBackColor(int v) { bannerBackColorDirection = v; }
    public int getBannerBackWidth() { return bannerBackWidth; }
    public void setBannerBackWidth(int v) { bannerBackWidth = v; }
    /**
     * getWidth/setWidth and getHeight/setHeight share the bannerBackWidth and bannerBackHeight
     * fields.
     */
    public int getWidth() { return bannerBackWidth; }
    public void setWidth(int v) { bannerBackWidth = v; }
    public int getBannerBackHeight() { return bannerBackHeight; }
    public void setBannerBackHeight(int v) { bannerBackHeight = v; }
    public int getHeight() { return bannerBackHeight; }
    public void setHeight(int v) { bannerBackHeight = v; }
    public String getBannerPushUrl() { return bannerPushUrl; }
    public void setBannerPushUrl(String v) { bannerPushUrl = v; }
    /**
     * getLinkUrl and setLinkUrl read and write bannerPushUrl.
     */
    public String getLinkUrl() { return bannerPushUrl; }
    public void setLinkUrl(String v) { bannerPushUrl = v; }
    public RealmList<BannerImageModel> getBannerImage() { return bannerImage; }
    public void setBannerImage(RealmList<BannerImageModel> v) { bannerImage = v; }
    public RealmList<BannerTextModel> getBannerText() { return bannerText; }
    public void setBannerText(RealmList<BannerTextModel> v) { bannerText = v; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String v) { imageUrl = v; }
    /**
     * String.join walks the list in order and puts a bare comma between entries, with no spaces.
     */
    public String getBackColorValue() { return String.join(",", bannerBackColor); }
}
