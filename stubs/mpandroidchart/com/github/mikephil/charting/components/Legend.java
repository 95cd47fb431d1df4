// Stand-in for MPAndroidChart's Legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;

    public LegendHorizontalAlignment getHorizontalAlignment() { return mHorizontalAlignment; }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { mHorizontalAlignment = value; }
}
