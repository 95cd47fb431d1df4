/*
 * Mirrors colour resource ids from the generated R.color class into plain static int fields, so
 * Java code can reach each id through ColorIds under the same name. The fields are neither final
 * nor compile-time constants, so they are read at run time and can be reassigned. Nothing in this
 * class checks or changes them.
 */
package com.dradanor.orunningplus;

import com.dradanor.orunningplus.R;

/**
 * Static copy of the R.color ids, one field per id under the same name.
 */
public abstract class ColorIds {
  /**
   * Each value is copied from R.color when the class is initialized on first access, so it matches
   * the ids of the build that produced R.
   */
  public static int blue_heart_color = R.color.blue_heart_color;
  public static int calories_light_red = R.color.calories_light_red;
  public static int colorBred = R.color.colorBred;
  public static int colorLblue = R.color.colorLblue;
  public static int colorLgray = R.color.colorLgray;
  public static int colorLimitBg = R.color.colorLimitBg;
  public static int colorLyellow = R.color.colorLyellow;
  public static int colorPrimary = R.color.colorPrimary;
  public static int colorQblue = R.color.colorQblue;
  public static int colorQgreen = R.color.colorQgreen;
  public static int colorSportCyc = R.color.colorSportCyc;
  public static int colorSportHiking = R.color.colorSportHiking;
  public static int colorSportRun = R.color.colorSportRun;
  public static int colorSportRunInDoor = R.color.colorSportRunInDoor;
  public static int colorSportSwim = R.color.colorSportSwim;
  /**
   * colorSportWalk is also mirrored in AppColors from the same R.color entry, so both fields hold
   * the same id.
   */
  public static int colorSportWalk = R.color.colorSportWalk;
  public static int colorViolet = R.color.colorViolet;
  public static int dial_design_black = R.color.dial_design_black;
  public static int dial_design_blue = R.color.dial_design_blue;
  public static int dial_design_gree = R.color.dial_design_gree;
  public static int dial_design_magenta = R.color.dial_design_magenta;
  public static int dial_design_navyblue = R.color.dial_design_navyblue;
  public static int dial_design_no = R.color.dial_design_no;
  public static int dial_design_red = R.color.dial_design_red;
  public static int dial_design_yellow = R.color.dial_design_yellow;
  public static int distance_deep_green = R.color.distance_deep_green;
  public static int distance_light_green = R.color.distance_light_green;
  public static int gray_heart_color = R.color.gray_heart_color;
  public static int green_heart_color = R.color.green_heart_color;
  /**
   * icon_green_color and pick_heart_color appear both here and in AppColors, copied from the same
   * R.color entries, so either class yields the same id.
   */
  public static int icon_green_color = R.color.icon_green_color;
  public static int pick_heart_color = R.color.pick_heart_color;
  public static int pickerview_timebtn_nor = R.color.pickerview_timebtn_nor;
  public static int red_heart_color = R.color.red_heart_color;
  public static int remind_repeat_selected = R.color.remind_repeat_selected;
  public static int scale_high = R.color.scale_high;
  public static int scale_medium = R.color.scale_medium;
  public static int scale_nomal = R.color.scale_nomal;
  public static int scale_relax = R.color.scale_relax;
  public static int toolbarBg = R.color.toolbarBg;
  /**
   * toolbarIconColor is also in AppColors; both read R.color.toolbarIconColor.
   */
  public static int toolbarIconColor = R.color.toolbarIconColor;
  public static int toolbarTabSelected = R.color.toolbarTabSelected;
  public static int toolbarTextTitle = R.color.toolbarTextTitle;
  public static int white_bg_color = R.color.white_bg_color;
  public static int white_date_text_color = R.color.white_date_text_color;
  /**
   * yellow_heart_color likewise appears in AppColors with the same source.
   */
  public static int yellow_heart_color = R.color.yellow_heart_color;
  public static int yellow_progress_color = R.color.yellow_progress_color;
  public static int yellow_progress_temp_color = R.color.yellow_progress_temp_color;
}
