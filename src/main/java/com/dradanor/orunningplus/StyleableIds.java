package com.dradanor.orunningplus;

import com.dradanor.orunningplus.R;

/**
 * Static copy of the R.styleable arrays and indices, one field per entry under the same name.
 */
public abstract class StyleableIds {
  public static int[] LevelProgressBar = R.styleable.LevelProgressBar;
  public static int[] ProgressCircle = R.styleable.ProgressCircle;
  public static int[] ThemeTextView = R.styleable.ThemeTextView;
  public static int ThemeTextView_textColor = R.styleable.ThemeTextView_textColor;
  public static int ThemeTextView_textFont = R.styleable.ThemeTextView_textFont;
  public static int ThemeTextView_textSize = R.styleable.ThemeTextView_textSize;
}
