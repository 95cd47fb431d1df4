package com.bumptech.glide;

import com.dradanor.orunningplus.utils.SpUtils;

/** Stored settings that several screens read the same way. */
public final class StoredSettings {
    private StoredSettings() {
    }

    /** Stores the theme: 0 white, 1 black, 2 gray, 4 Crivit. */
    public static void setTheme(int theme) {
        SpUtils.put(theme, "THEME");
    }

    /** Whether the app runs with the IC customisation. */
    public static boolean isIcCustomisation() {
        return SpUtils.getBoolean("customization_ic", false);
    }

    /** The watch's function flags. */
    public static long deviceFunctions() {
        return SpUtils.getLong("oplayer_device_function_long", 0L);
    }

    /** The home items this watch model shows by default, as a bit mask (item 1 until one is stored). */
    public static int modelHomeItems() {
        return SpUtils.getInt("SPECIFIC_MODEL_FIT", 1);
    }

    /**
     * The home items the user saved, as a bit mask. Once the watch reported its function flags, the
     * manage screens save them under "google_dirve_syn_every_day" and, until the first save, show
     * the watch model's items (modelHomeItems()).
     */
    public static int homeItems() {
        if (deviceFunctions() == 0L) return SpUtils.getInt("HOME_FUNCTION_DEFAUL", 1);
        return SpUtils.getBoolean("HOME_FIRST_ENTRY", false) ? SpUtils.getInt("google_dirve_syn_every_day", 1) : modelHomeItems();
    }

    /**
     * The home items a watch offers when it reports no function flags: every card the today page
     * has (bits 0-4 and 6-13; bit 5, the cycle, follows women's health instead).
     */
    public static int allHomeItems() {
        return 0x3FDF;
    }

    /** The women's health mode chosen first: "0" cycle, "1" pregnancy. */
    public static String womensHealthMode() {
        return SpUtils.getString("first_selected_mode", "0");
    }

    /** Whether women's health was switched on. */
    public static boolean isWomensHealthOn() {
        return SpUtils.getBoolean("first_womens_health_button_open", false);
    }

    /** When the training plan starts, in milliseconds. */
    public static long planStartTime() {
        return SpUtils.getLong("training_start_time", 0L);
    }
}
