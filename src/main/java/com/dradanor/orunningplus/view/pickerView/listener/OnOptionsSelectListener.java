package com.dradanor.orunningplus.view.pickerView.listener;

import android.view.View;

/** Told the indexes picked on the picker's wheels when its submit button is pressed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
