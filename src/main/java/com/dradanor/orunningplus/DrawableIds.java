package com.dradanor.orunningplus;

import com.dradanor.orunningplus.R;

/**
 * Static copy of R.drawable ids, one field per id under the same name.
 */
public abstract class DrawableIds {
  public static int addsos2 = R.drawable.addsos2;
  public static int bg_bt_grey = R.drawable.bg_bt_grey;
  public static int bg_bt_primary = R.drawable.bg_bt_primary;
  public static int bg_bt_privacy_quit = R.drawable.bg_bt_privacy_quit;
  public static int shape_circular_corner_darkgrey_bt = R.drawable.shape_circular_corner_darkgrey_bt;
  public static int startup_animation = R.drawable.startup_animation;
}
