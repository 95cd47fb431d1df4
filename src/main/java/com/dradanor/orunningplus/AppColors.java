package com.dradanor.orunningplus;

import com.dradanor.orunningplus.R;

/**
 * Static copy of R.color ids, one field per id under the same name.
 */
public abstract class AppColors {
  public static int colorLgreen = R.color.colorLgreen;
  public static int colorSportAltitude = R.color.colorSportAltitude;
  public static int colorSportWalk = R.color.colorSportWalk;
  public static int icon_green_color = R.color.icon_green_color;
  public static int pick_heart_color = R.color.pick_heart_color;
  public static int toolbarIconColor = R.color.toolbarIconColor;
  public static int yellow_heart_color = R.color.yellow_heart_color;
}
