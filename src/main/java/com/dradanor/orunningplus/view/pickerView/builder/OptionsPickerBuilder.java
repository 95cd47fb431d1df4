package com.dradanor.orunningplus.view.pickerView.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dradanor.orunningplus.view.pickerView.listener.OnOptionsSelectListener;
import com.dradanor.orunningplus.view.pickerView.view.OptionsPickerView;

/** Sets up an {@link OptionsPickerView}: up to three wheels under a title bar with cancel and submit. */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public ViewGroup decorView;
    public String titleText = "";
    public String submitText = "OK";
    public String cancelText = "Cancel";
    public int titleColor = Color.BLACK;
    public int submitColor = Color.BLACK;
    public int cancelColor = Color.BLACK;
    public int titleBgColor = Color.WHITE;
    public int bgColor = Color.WHITE;
    public int textColorCenter = Color.BLACK;
    public int icon;
    public final String[] labels = new String[3];
    public final boolean[] cyclic = new boolean[3];
    public final int[] selectOptions = new int[3];
    public boolean centerLabel;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The view the picker is laid over (the window's content view). */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** Colour of the selected item's text. */
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** A picture shown before the title. */
    public OptionsPickerBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    /** The unit written after each wheel's item; null for none. */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        labels[0] = label1;
        labels[1] = label2;
        labels[2] = label3;
        return this;
    }

    /** Whether the label is written only after the selected item (the wheels show the selected item alone). */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        return this;
    }

    /** The items selected when the picker opens. */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        selectOptions[0] = option1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        selectOptions[0] = option1;
        selectOptions[1] = option2;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
