package com.dradanor.orunningplus;

import com.dradanor.orunningplus.R;

/**
 * Static copy of R.string ids, one field per id under the same name.
 */
public abstract class AppStringIds {
  public static int app_name = R.string.app_name;
}
