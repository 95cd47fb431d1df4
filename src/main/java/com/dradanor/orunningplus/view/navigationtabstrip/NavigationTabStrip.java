/*
 * Draws each title centred in an equal-width column, with the selected one in the active colour. A
 * finger lifted over a column selects it through setTabIndex, which stores the index, calls the
 * listener's start and end methods one after the other with the same title and index, and redraws.
 */
package com.dradanor.orunningplus.view.navigationtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A strip of equal tabs with titles; a touch selects the tab under it. */
public class NavigationTabStrip extends View {
    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] titles = new String[0];
    private int index;
    private int activeColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;
    private OnTabStripSelectedIndexListener listener;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 14 sp in pixels, so the text follows the user's font scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Resolves string resource ids to text, then sets them through the String overload.
     */
    public void setTitles(int... ids) {
        String[] t = new String[ids.length];
        for (int i = 0; i < ids.length; i++) t[i] = getContext().getString(ids[i]);
        setTitles(t);
    }

    public void setTitles(String... titles) {
        // The selected index is kept as it is; if it is past the new array, no title is drawn in
        // the active colour.
        this.titles = titles;
        invalidate();
    }

    public String[] getTitles() {
        return titles;
    }

    public void setActiveColor(int color) {
        activeColor = color;
        invalidate();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        invalidate();
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    public int getTabIndex() {
        return index;
    }

    public void setTabIndex(int index) {
        setTabIndex(index, false);
    }

    public void setTabIndex(int index, boolean force) {
        // An empty strip and out-of-range indices are ignored. Reselecting the current tab is also
        // ignored unless force is true, which lets a caller fire the listener again.
        if (titles.length == 0 || index < 0 || index >= titles.length || (index == this.index && !force)) return;
        this.index = index;
        if (listener != null) {
            listener.onStartTabSelected(titles[index], index);
            listener.onEndTabSelected(titles[index], index);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && titles.length > 0 && getWidth() > 0) {
            // Column from x: width 300 with 3 titles gives 100 px columns, so x 250 selects index
            // 2. An x at the right edge gives index 3, which setTabIndex ignores.
            setTabIndex((int) (event.getX() / (getWidth() / (float) titles.length)));
            // Also runs the view's click handling, so click listeners and accessibility stay in
            // step with touch selection.
            performClick();
        }
        // Returning true for every action keeps the gesture coming, so the UP event arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) return;
        float w = getWidth() / (float) titles.length;
        for (int i = 0; i < titles.length; i++) {
            paint.setColor(i == index ? activeColor : inactiveColor);
            // x is the column's centre; y is the text baseline at half height, so the text sits
            // slightly above the middle.
            canvas.drawText(titles[i], w * i + w / 2, getHeight() / 2f, paint);
        }
    }
}
