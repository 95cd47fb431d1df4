package com.dradanor.orunningplus.view.wheelView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener;

/** A wheel picker showing the selected item of its adapter, with an optional label. */
public class MyWheelView extends View {
    public enum DividerType { FILL, WRAP, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Object adapter;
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
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(Object adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public Object getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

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

    @Override
    protected void onDraw(Canvas canvas) {
        String text = String.valueOf(currentItem) + (label == null ? "" : " " + label);
        paint.setColor(textColorCenter);
        canvas.drawText(text, getPaddingLeft() + textXOffset, getHeight() / 2f, paint);
    }
}
