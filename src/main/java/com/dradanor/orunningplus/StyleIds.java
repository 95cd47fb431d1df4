package com.dradanor.orunningplus;

import com.dradanor.orunningplus.R;

/**
 * Static copy of the R.style ids, one field per id under the same name.
 */
public abstract class StyleIds {
  public static int loading_dialog = R.style.loading_dialog;
}
