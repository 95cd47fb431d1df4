/*
 * Persists one colour theme as a Realm object: a long id, fourteen strings and a list of
 * background colours, each string "" and the list empty until set. Most fields can be reached
 * under many accessor names, and every accessor is a plain read or write of a single field, so a
 * value set through any alias shows up in all readers of that field. No accessor parses or checks
 * a colour; strings are stored and returned as given.
 */
package com.dradanor.db.model;

import io.realm.kotlin.ext.RealmListExtKt;
import io.realm.kotlin.types.RealmList;
import io.realm.kotlin.types.RealmObject;

/** Colour theme of the app screens. */
public class DataColorModel implements RealmObject {
    /**
     * A plain long with one getter and one setter; no alias reaches it.
     */
    private long id;
    /**
     * Written by setThemeName, setThemeId or setThemeType, so the last of them wins; the name
     * field beside it is separate and used only by getName and setName.
     */
    private String themeName = "";
    private String name = "";
    private String backgroundColor = "";
    /**
     * Five setters (setTextColor, setMainTextColor, setGlobalTextColor, setPrimaryTextColor,
     * setItemTextColor) all overwrite this one field; for example, setItemTextColor("a") after
     * setTextColor("b") leaves every text colour reader returning "a".
     */
    private String textColor = "";
    /**
     * Written by setSecondaryTextColor, setSubTextColor, setSecondTextColor or setGrayTextColor.
     */
    private String secondaryTextColor = "";
    private String iconColor = "";
    /**
     * Written by setThemeColor, setColor, setMainColor or setToolbarColor, so getToolbarColor
     * follows this field and not titleBarColor.
     */
    private String themeColor = "";
    private String unselectedColor = "";
    private String selectedColor = "";
    /**
     * Written by setCardColor, setItemBgColor or setItemBackgroundColor.
     */
    private String cardColor = "";
    /**
     * Also written by setThemeFont and setThemeDataFont, so storing a value under either font name
     * changes getAccentColor and getTabSelectedColor too.
     */
    private String highlightColor = "";
    private String titleBarColor = "";
    private String titleTextColor = "";
    private String titleIconColor = "";
    /**
     * One list object behind getBackgroundColors and several aliases further down; elements added
     * through any of them are seen by all, while setBackgroundColors swaps in a new list.
     */
    private RealmList<String> backgroundColors = RealmListExtKt.realmListOf();

    public long getId() { return id; }
    public void setId(long v) { id = v; }
    public String getThemeName() { return themeName; }
    public void setThemeName(String v) { themeName = v; }
    public String getThemeId() { return themeName; }
    public void setThemeId(String v) { themeName = v; }
    public String getThemeType() { return themeName; }
    public void setThemeType(String v) { themeName = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String v) { backgroundColor = v; }
    public String getBgColor() { return backgroundColor; }
    public void setBgColor(String v) { backgroundColor = v; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String v) { textColor = v; }
    public String getMainTextColor() { return textColor; }
    public void setMainTextColor(String v) { textColor = v; }
    public String getGlobalTextColor() { return textColor; }
    public void setGlobalTextColor(String v) { textColor = v; }
    public String getPrimaryTextColor() { return textColor; }
    public void setPrimaryTextColor(String v) { textColor = v; }
    public String getItemTextColor() { return textColor; }
    public void setItemTextColor(String v) { textColor = v; }
    public String getSecondaryTextColor() { return secondaryTextColor; }
    public void setSecondaryTextColor(String v) { secondaryTextColor = v; }
    public String getSubTextColor() { return secondaryTextColor; }
    public void setSubTextColor(String v) { secondaryTextColor = v; }
    public String getSecondTextColor() { return secondaryTextColor; }
    public void setSecondTextColor(String v) { secondaryTextColor = v; }
    public String getGrayTextColor() { return secondaryTextColor; }
    public void setGrayTextColor(String v) { secondaryTextColor = v; }
    public String getIconColor() { return iconColor; }
    public void setIconColor(String v) { iconColor = v; }
    public String getThemeColor() { return themeColor; }
    public void setThemeColor(String v) { themeColor = v; }
    public String getColor() { return themeColor; }
    public void setColor(String v) { themeColor = v; }
    public String getMainColor() { return themeColor; }
    public void setMainColor(String v) { themeColor = v; }
    public String getToolbarColor() { return themeColor; }
    public void setToolbarColor(String v) { themeColor = v; }
    public String getUnselectedColor() { return unselectedColor; }
    public void setUnselectedColor(String v) { unselectedColor = v; }
    public String getSelectedColor() { return selectedColor; }
    public void setSelectedColor(String v) { selectedColor = v; }
    public String getCardColor() { return cardColor; }
    public void setCardColor(String v) { cardColor = v; }
    public String getItemBgColor() { return cardColor; }
    public void setItemBgColor(String v) { cardColor = v; }
    public String getItemBackgroundColor() { return cardColor; }
    public void setItemBackgroundColor(String v) { cardColor = v; }
    public String getHighlightColor() { return highlightColor; }
    public void setHighlightColor(String v) { highlightColor = v; }
    public String getThemeFont() { return highlightColor; }
    public void setThemeFont(String v) { highlightColor = v; }
    public String getThemeDataFont() { return highlightColor; }
    public void setThemeDataFont(String v) { highlightColor = v; }
    public String getTitleBarColor() { return titleBarColor; }
    public void setTitleBarColor(String v) { titleBarColor = v; }
    public String getTitleTextColor() { return titleTextColor; }
    public void setTitleTextColor(String v) { titleTextColor = v; }
    public String getTitleIconColor() { return titleIconColor; }
    public void setTitleIconColor(String v) { titleIconColor = v; }
    public RealmList<String> getBackgroundColors() { return backgroundColors; }
    public void setBackgroundColors(RealmList<String> v) { backgroundColors = v; }
    /**
     * c(), d() and e() return themeColor, textColor and backgroundColor respectively.
     */
    public String c() { return themeColor; }
    public String d() { return textColor; }
    public String e() { return backgroundColor; }
    /**
     * Each getter from here to toolbarIconColor() returns titleIconColor, including getSubtitle
     * and k(); only setTitleIconColor writes it.
     */
    public String getBackIconColor() { return titleIconColor; }
    public String getToolbarIconColor() { return titleIconColor; }
    public String getNavImageColor() { return titleIconColor; }
    public String getIconTint() { return titleIconColor; }
    public String getSubtitle() { return titleIconColor; }
    public String k() { return titleIconColor; }
    public String backIconColor() { return titleIconColor; }
    public String toolbarIconColor() { return titleIconColor; }
    /**
     * From here to titleTextColor(), every getter returns titleTextColor, including getTitle and
     * l(); only setTitleTextColor writes it.
     */
    public String getToolbarTextColor() { return titleTextColor; }
    public String getToolbarTitleColor() { return titleTextColor; }
    public String getTitleColor() { return titleTextColor; }
    public String getTitle() { return titleTextColor; }
    public String l() { return titleTextColor; }
    public String toolbarTextColor() { return titleTextColor; }
    public String titleColor() { return titleTextColor; }
    public String titleTextColor() { return titleTextColor; }
    /**
     * From here to titleBarColor(), every getter, including j(), returns titleBarColor, whose only
     * setter is setTitleBarColor.
     */
    public String getToolbarBgColor() { return titleBarColor; }
    public String getToolbarBackgroundColor() { return titleBarColor; }
    public String getTitleBgColor() { return titleBarColor; }
    public String getTitleBarBackground() { return titleBarColor; }
    public String getNavBackColor() { return titleBarColor; }
    public String getHeaderColor() { return titleBarColor; }
    public String getHeaderBackgroundColor() { return titleBarColor; }
    public String getTitleBackgroundColor() { return titleBarColor; }
    public String getBarColor() { return titleBarColor; }
    public String j() { return titleBarColor; }
    public String toolbarBgColor() { return titleBarColor; }
    public String toolbarBackgroundColor() { return titleBarColor; }
    public String titleBarColor() { return titleBarColor; }
    /**
     * These four return backgroundColor, whereas getPrimaryTextColor returns textColor.
     */
    public String getPrimaryColor() { return backgroundColor; }
    public String getBaseColor() { return backgroundColor; }
    public String getTabBackgroundColor() { return backgroundColor; }
    public String getContentBackgroundColor() { return backgroundColor; }
    /**
     * Both return themeColor, the same value as getColor and mainColor().
     */
    public String getDividerColor() { return themeColor; }
    public String getThemeBackground() { return themeColor; }
    /**
     * Both return cardColor, as do getItemBgColor and getItemBackgroundColor.
     */
    public String getCardBgColor() { return cardColor; }
    public String dialogBackgroundColor() { return cardColor; }
    /**
     * Every getter from here to subTextColor() returns secondaryTextColor; getDarkColor does so,
     * while getDarkTheme returns themeName.
     */
    public String getSecondaryColor() { return secondaryTextColor; }
    public String getHintColor() { return secondaryTextColor; }
    public String getDarkColor() { return secondaryTextColor; }
    public String labelTextColor() { return secondaryTextColor; }
    public String labelColor() { return secondaryTextColor; }
    public String secondaryTextColor() { return secondaryTextColor; }
    public String subTextColor() { return secondaryTextColor; }
    /**
     * These five return textColor, as d() does.
     */
    public String getEditTextColor() { return textColor; }
    public String valueTextColor() { return textColor; }
    public String valueColor() { return textColor; }
    public String textColor() { return textColor; }
    public String mainTextColor() { return textColor; }
    /**
     * getColours returns the iconColor string, not the backgroundColors list.
     */
    public String getImageColor() { return iconColor; }
    public String getColours() { return iconColor; }
    public String iconColor() { return iconColor; }
    /**
     * These three return unselectedColor; getTabSelectedColor below returns highlightColor, not
     * selectedColor, which only getSelectedColor reads.
     */
    public String getLineColor() { return unselectedColor; }
    public String getGlobalLineColor() { return unselectedColor; }
    public String getTabNormalColor() { return unselectedColor; }
    public String getAccentColor() { return highlightColor; }
    public String getTabSelectedColor() { return highlightColor; }
    /**
     * All seven return themeName, including p(); none returns the separate name field.
     */
    public String getThemeStyle() { return themeName; }
    public String getColorName() { return themeName; }
    public String getDarkTheme() { return themeName; }
    public String getThemeMode() { return themeName; }
    public String p() { return themeName; }
    public String themeName() { return themeName; }
    public String themeStyle() { return themeName; }
    /**
     * All four return the same list object as getBackgroundColors, so a() shares its contents.
     */
    public RealmList<String> getBackGroundColorList() { return backgroundColors; }
    public RealmList<String> getGradientColors() { return backgroundColors; }
    public RealmList<String> getThemeUiStatusBar() { return backgroundColors; }
    public RealmList<String> a() { return backgroundColors; }
    /**
     * Returns themeColor, as getMainColor and c() do.
     */
    public String mainColor() { return themeColor; }
}
