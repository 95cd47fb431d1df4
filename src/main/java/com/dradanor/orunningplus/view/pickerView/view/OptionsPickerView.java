/*
 * Builds a bottom-anchored picker from the settings in an OptionsPickerBuilder and shows it by
 * adding a dimmed full-screen overlay to the builder's decorView. The constructor creates all
 * three wheels hidden; setNPicker then shows and fills one wheel per non-null list and puts each
 * on its preset index. Submit reads the current item of every visible wheel, reporting 0 for
 * hidden ones, passes them to the listener and dismisses; cancel or a tap on the dimmed area only
 * dismisses. Whether it is showing is judged by the overlay having a parent, so show and dismiss
 * can be called repeatedly.
 */
package com.dradanor.orunningplus.view.pickerView.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter;
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder;
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView;

import java.util.List;

/**
 * A picker laid over the bottom of the screen: a title bar with cancel and submit, and one wheel
 * for each list given to {@link #setNPicker}. Submit tells the listener the selected indexes.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final FrameLayout overlay;
    private final TextView submit;
    /**
     * Fixed at three slots; options.cyclic, options.labels and options.selectOptions are read at
     * indexes 0 to 2, so each needs at least three entries.
     */
    private final MyWheelView[] wheels = new MyWheelView[3];

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        Context context = options.context;
        // 12 dp converted to pixels; it pads every label and also sizes the wheels.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        // A tap on the dim area outside the panel closes the picker.
        overlay.setOnClickListener(v -> dismiss());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(options.bgColor);
        // Clickable so taps inside the panel are consumed here and do not fall through to the
        // overlay's dismiss handler.
        panel.setClickable(true);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.titleBgColor);
        TextView cancel = label(context, options.cancelText, options.cancelColor, pad);
        cancel.setOnClickListener(v -> dismiss());
        titleBar.addView(cancel);
        if (options.icon != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(options.icon);
            titleBar.addView(icon);
        }
        TextView title = label(context, options.titleText, options.titleColor, pad);
        title.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the title take the room left between cancel and submit.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        submit = label(context, options.submitText, options.submitColor, pad);
        submit.setOnClickListener(v -> {
            if (options.listener != null) {
                // The listener runs before the overlay is removed.
                options.listener.onOptionsSelect(selected(0), selected(1), selected(2), submit);
            }
            dismiss();
        });
        titleBar.addView(submit);
        panel.addView(titleBar);

        LinearLayout wheelRow = new LinearLayout(context);
        // Sixteen times the 12 dp padding, so each wheel is 192 dp tall.
        int wheelHeight = pad * 16;
        for (int i = 0; i < wheels.length; i++) {
            MyWheelView wheel = new MyWheelView(context);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setCyclic(options.cyclic[i]);
            wheel.setLabel(options.labels[i]);
            // Hidden until setNPicker gives this wheel a list.
            wheel.setVisibility(View.GONE);
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, wheelHeight, 1f));
        }
        panel.addView(wheelRow);
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView label(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private int selected(int wheel) {
        // A hidden wheel reports 0 rather than whatever item it last held.
        return wheels[wheel].getVisibility() == View.VISIBLE ? wheels[wheel].getCurrentItem() : 0;
    }

    /** The items of the three wheels; a null list leaves its wheel out. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setWheel(0, options1Items);
        setWheel(1, options2Items);
        setWheel(2, options3Items);
    }

    private void setWheel(int index, List<T> items) {
        MyWheelView wheel = wheels[index];
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items != null) {
            wheel.setAdapter(new ArrayWheelAdapter<>(items));
            // Clamps the preset index into the list: with 5 items a preset of 7 becomes 4, and an
            // empty list gives min(7, -1) = -1, raised to 0.
            wheel.setCurrentItem(Math.max(0, Math.min(options.selectOptions[index], items.size() - 1)));
        }
    }

    private boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void show() {
        // Adding only when the overlay has no parent avoids attaching it twice; without a
        // decorView show does nothing.
        if (!isShowing() && options.decorView != null) {
            options.decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Removes the overlay from whichever parent currently holds it.
        if (isShowing()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
