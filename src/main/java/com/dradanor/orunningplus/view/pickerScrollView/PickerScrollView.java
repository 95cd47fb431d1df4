/*
 * Holds a list of item strings and draws only the selected one, centred. The selection changes
 * through setData and selectIndex, and only selectIndex tells the listener.
 */
package com.dradanor.orunningplus.view.pickerScrollView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A scroll picker of text items; the middle item is the selected one. */
public class PickerScrollView extends View {
    public interface onSelectListener {
        void onSelect(String pickers);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> data = new ArrayList<>();
    private int selected;
    private onSelectListener listener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> items) {
        data.clear();
        // Each item becomes its String.valueOf text, so a null item shows as "null".
        if (items != null) for (Object o : items) data.add(String.valueOf(o));
        // The middle item starts selected: five items select index 2 and four also select 2. An
        // empty list gives 0 and draws nothing, and setData tells no listener.
        selected = data.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void selectIndex(int index) {
        // Out-of-range indices are ignored without a redraw or a listener call.
        if (index < 0 || index >= data.size()) return;
        selected = index;
        if (listener != null) listener.onSelect(data.get(index));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!data.isEmpty()) canvas.drawText(data.get(selected), getWidth() / 2f, getHeight() / 2f, paint);
    }
}
