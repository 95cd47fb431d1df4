/*
 * Persists a banner's text block as a Realm object: title, body, two buttons and an icon image,
 * all as strings with plain accessors.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** Text block of a banner. */
public class BannerTextModel implements RealmObject {
    /**
     * All nine fields default to "", so reading a new object yields empty text rather than null.
     */
    private String bannerTextTitle = "";
    private String bannerTextBody = "";
    /**
     * Each button has three parallel fields (text, text colour, url); button 1 and button 2 never
     * share a field, so changing one leaves the other unchanged.
     */
    private String button1Text = "";
    /**
     * Colours are kept as raw strings; no parsing or format check happens here.
     */
    private String button1TextColor = "";
    private String button1Url = "";
    private String button2Text = "";
    private String button2TextColor = "";
    private String button2Url = "";
    private String iconImage = "";

    public String getBannerTextTitle() { return bannerTextTitle; }
    public void setBannerTextTitle(String v) { bannerTextTitle = v; }
    public String getBannerTextBody() { return bannerTextBody; }
    public void setBannerTextBody(String v) { bannerTextBody = v; }
    public String getButton1Text() { return button1Text; }
    public void setButton1Text(String v) { button1Text = v; }
    public String getButton1TextColor() { return button1TextColor; }
    public void setButton1TextColor(String v) { button1TextColor = v; }
    public String getButton1Url() { return button1Url; }
    public void setButton1Url(String v) { button1Url = v; }
    public String getButton2Text() { return button2Text; }
    public void setButton2Text(String v) { button2Text = v; }
    public String getButton2TextColor() { return button2TextColor; }
    public void setButton2TextColor(String v) { button2TextColor = v; }
    public String getButton2Url() { return button2Url; }
    public void setButton2Url(String v) { button2Url = v; }
    public String getIconImage() { return iconImage; }
    public void setIconImage(String v) { iconImage = v; }
}
