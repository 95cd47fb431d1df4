/*
 * Shows one item of an ArrayWheelAdapter, plus an optional label, centred in the view, and picks a
 * new item from the vertical distance between touch down and touch up. Line height, the text size
 * times lineSpacingMultiplier, converts that distance into a number of items; the result wraps
 * when cyclic and is clamped otherwise. A changed index goes through selectItem, which sets
 * currentItem and tells the listener.
 */
package com.dradanor.orunningplus.view.wheelView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter;
import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener;

/**
 * A wheel picker showing the selected item of its adapter, with an optional label. A vertical drag
 * turns it by one item per line height and tells the listener the item it stops on.
 */
public class MyWheelView extends View {
    public enum DividerType { FILL, WRAP, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private float downY;
    private OnItemSelectedListener listener;
    private int currentItem;
    private boolean cyclic = true;
    private String label;
    private int textXOffset;
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private int textColorCenter = Color.BLACK;

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 sp converted to pixels; it also sets the line height used for dragging.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * No range check here; the options picker clamps the index before calling this.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects an item as a finished scroll does, and tells the listener. */
    public void selectItem(int index) {
        setCurrentItem(index);
        if (listener != null) listener.onItemSelected(index);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    private float lineHeight() {
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && count > 0) {
            // Dragging up moves forward: at 36 px text and spacing 1.6 a line is 57.6 px, so a 120
            // px upward drag adds round(2.08) = 2 items.
            int index = currentItem + Math.round((downY - event.getY()) / lineHeight());
            // With 5 items, 4 + 2 = 6 wraps to 1 when cyclic and clamps to 4 otherwise; the double
            // modulo turns -1 into 4 rather than -1.
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
            if (index != currentItem) selectItem(index);
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String item = adapter == null ? "" : String.valueOf(adapter.getItem(currentItem));
        String text = item + (label == null ? "" : " " + label);
        paint.setColor(textColorCenter);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so (height - ascent - descent) / 2 puts the baseline where the
        // text's box is vertically centred.
        canvas.drawText(text, getWidth() / 2f + textXOffset, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
