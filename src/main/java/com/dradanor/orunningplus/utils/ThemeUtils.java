package com.dradanor.orunningplus.utils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dradanor.db.model.DataColorModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.manager.DeviceManager;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import database.DatabaseHolder;
import kotlin.jvm.JvmClassMappingKt;

import kotlin.Pair;

/**
 * The app's appearance settings. Two switches decide them: night mode (the "IS_NIGHT" preference)
 * and the brand's own theme (the "themeName" entry of the app config, assets/config.properties;
 * "gray" is the plain theme, any other name a brand theme that keeps its own layout colours where
 * the screens ask). The theme chosen on the display screen is the "THEME" preference.
 */
public final class ThemeUtils {
    public static final ThemeUtils instance = new ThemeUtils();
    public static final ThemeUtils holder = instance;
    public static final ThemeUtils themeHolder = instance;

    private Properties properties;

    private ThemeUtils() {
    }

    public static ThemeUtils getInstance() { return instance; }
    public static ThemeUtils Ins() { return instance; }
    public static ThemeUtils getThemeHolder() { return instance; }

    /** The app config read from assets/config.properties; empty when the file is missing. */
    public synchronized Properties getProperties() {
        if (properties == null) {
            Properties loaded = new Properties();
            try (InputStream in = AppContext.getContext().getAssets().open("config.properties")) {
                loaded.load(in);
            } catch (Exception ignored) {
                // no config: every entry takes its default
            }
            properties = loaded;
        }
        return properties;
    }

    public String getThemeName() { return getProperties().getProperty("themeName", "gray"); }

    /** Reads the app config again. */
    public synchronized void loadSettings() { properties = null; getProperties(); }
    public void loadThemeConfig() { loadSettings(); }
    public void update() { loadSettings(); }

    public ThemeUtils getConfig() { return this; }
    public ThemeUtils config() { return this; }
    public void init() { loadSettings(); }
    public ThemeUtils logger() { return this; }

    // night mode
    public boolean isNightMode() { return SpUtils.getBoolean("IS_NIGHT", false); }
    public boolean isDarkMode() { return isNightMode(); }
    public boolean isDark() { return isNightMode(); }
    public boolean getDarkMode() { return isNightMode(); }
    public boolean isDarkTheme() { return isNightMode(); }
    public boolean getNightMode() { return isNightMode(); }
    public boolean isNightTheme() { return isNightMode(); }
    public boolean nightMode1() { return isNightMode(); }
    public boolean initDarkMode() { return isNightMode(); }
    public boolean isDay() { return !isNightMode(); }

    /** Whether the system itself is in night mode. */
    public boolean isSystemNight() {
        int mode = AppContext.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the system has night mode on (the white theme then keeps its default title colours). */
    public boolean isDayNightModeOpenBySystem() { return isSystemNight(); }

    // brand theme
    public boolean isCustomTheme() { return !"gray".equals(getThemeName()); }
    public boolean isCustumTheme() { return isCustomTheme(); }
    public boolean c() { return isCustomTheme(); }
    public boolean isDefaultTheme() { return !isCustomTheme(); }
    /** Whether the app config turns the chosen themes on (its "supportRemoteTheme" entry). */
    public boolean isEnabled() { return isRemoteThemeSupported(); }
    public boolean getProperty() { return isRemoteThemeSupported(); }
    public boolean isThemeEnabled() { return isCustomTheme(); }
    public boolean enableCustomTheme() { return isCustomTheme(); }
    public boolean isWhite() { return isCustomTheme(); }
    public boolean isWhiteTheme() { return isCustomTheme(); }
    public boolean isWhiteStyle() { return isCustomTheme(); }
    public boolean isWhiteToolbar() { return isCustomTheme(); }
    public boolean showWhiteColors() { return isCustomTheme(); }
    public boolean isForceWhite() { return isCustomTheme(); }
    public boolean isLight() { return isCustomTheme(); }
    public boolean isLightTheme() { return isCustomTheme(); }
    public boolean isLightStyle() { return isCustomTheme(); }
    public boolean isLightToolbar() { return isCustomTheme(); }
    public boolean isColorRelated() { return isCustomTheme(); }
    public boolean isGlowEnabled() { return isCustomTheme(); }
    public boolean isSkipThemeTint() { return isCustomTheme(); }
    public boolean isNavColorDisabled() { return isCustomTheme(); }
    public boolean isSolidTheme() { return isCustomTheme(); }
    public boolean isGradientTheme() { return isCustomTheme(); }
    /** Whether a watch is bound: each watch the app binds counts the wearer's calories and sport records. */
    public boolean isFeatureSupported() { return DeviceManager.instance.getDeviceInfo().isBind(); }
    public boolean isNewScreen() { return isSystemNight(); }
    public boolean isShowMoreItem() { return isFeatureSupported(); }
    public boolean isCaloriesGoalSupported() { return isFeatureSupported(); }
    /** Whether the language in use is written right to left. */
    public boolean getRtlLanguageEnable() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean isRemoteThemeSupported() { return "1".equals(getProperties().getProperty("supportRemoteTheme", "0")); }

    /** Whether distances are shown in km (the "CURR_UNIT" preference 0). */
    public boolean isMetric() { return SpUtils.getInt("CURR_UNIT", 0) == 0; }

    public boolean isWomenHealthOpen() { return SpUtils.getBoolean("first_womens_health_button_open", false); }

    /** The theme chosen on the display screen. */
    public int getCurrentTheme() { return SpUtils.getInt("THEME", 2); }
    public int currentTheme() { return getCurrentTheme(); }
    public int getThemeMode() { return getCurrentTheme(); }
    public int getDayTheme() { return getCurrentTheme(); }
    public int getNightTheme() { return getCurrentTheme(); }

    /** The colour theme chosen on the display screen, read from the database; null when it is not stored. */
    public DataColorModel getThemeColor() { return getThemeModel(getCurrentTheme()); }

    /**
     * The colour theme at position index of the themes stored in the database, in the order they
     * were written (the "THEME" setting holds that position); null when there is none there.
     */
    public static DataColorModel getThemeModel(int index) {
        List<DataColorModel> themes = DatabaseHolder.db.query(JvmClassMappingKt.getKotlinClass(DataColorModel.class), "TRUEPREDICATE").find();
        return index >= 0 && index < themes.size() ? themes.get(index) : null;
    }

    public static boolean isNativeThemeColor() { return instance.isCustomTheme(); }
    public static boolean getAllowLighTextChange() { return instance.isCustomTheme(); }
    public static boolean isBlackTheme() { return instance.isCustomTheme(); }

    /** The brand theme's name and whether it is a brand theme. */
    public static Pair<String, Boolean> getBrandPair() {
        return new Pair<>(instance.getThemeName(), instance.isCustomTheme());
    }

    /** Parses a "#rrggbb" theme colour; a missing one gives white. */
    public static int getColor(String color) {
        return TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color);
    }

    /** Runs block on a background thread. */
    public static void execute(Runnable block) {
        new Thread(block).start();
    }

    /** The bound watch: its record, and as tag the watch type the screens switch on. */
    public Current getCurrent() { return new Current(); }

    public static final class Current implements holder.ThemeHolder {
        @Override
        public Object getValue() { return com.dradanor.orunningplus.manager.DeviceManager.instance.getDeviceInfo(); }

        @Override
        public boolean isInitialized() { return true; }

        public String getTag() { return com.dradanor.orunningplus.manager.DeviceManager.instance.getDeviceInfo().getDeviceType(); }
    }

    public String getValue() { return getThemeName(); }
    public void load() { loadSettings(); }
    public boolean hasFeature() { return isSystemNight(); }
    public void checkState() { loadThemeConfig(); }
    /** The app keeps no VIP status for the watch, so no device counts as one. */
    public boolean isVipDevice() { return false; }
    /** Marks the data kept under id as changed since it was last synced. */
    public void setDataChanged(String id, boolean changed) { SpUtils.putBoolean(changed, "DATA_CHANGED_" + id); }
}
