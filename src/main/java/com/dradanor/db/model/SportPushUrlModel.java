/*
 * Stores the sport resource base url together with the token, user id and language it was fetched
 * with, plus separate OSD, image and icon urls. The base url has two accessor pairs, url and
 * baseUrl, on one field.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Sport resource base url and the credentials it was fetched with. */
public class SportPushUrlModel implements RealmObject {
    private String url = "";
    /**
     * Also returned by the read-only c(), which has no setter of its own.
     */
    private String token = "";
    /**
     * Also returned by the read-only d(), which has no setter of its own.
     */
    private String userId = "";
    private String language = "";
    private String osdUrl = "";
    private String imageUrl = "";
    private String iconUrl = "";

    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public String getBaseUrl() { return url; }
    public void setBaseUrl(String v) { url = v; }
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public String getLanguage() { return language; }
    public void setLanguage(String v) { language = v; }
    public String getOsdUrl() { return osdUrl; }
    public void setOsdUrl(String v) { osdUrl = v; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String v) { imageUrl = v; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String v) { iconUrl = v; }
    public String c() { return token; }
    public String d() { return userId; }
}
