package com.dradanor.orunningplus;

import com.dradanor.orunningplus.R;

/**
 * Static copy of the R.anim ids, one field per id under the same name.
 */
public abstract class AnimIds {
  public static int loading_animation = R.anim.loading_animation;
}
