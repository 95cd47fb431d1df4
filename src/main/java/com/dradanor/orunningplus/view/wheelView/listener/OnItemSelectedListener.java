package com.dradanor.orunningplus.view.wheelView.listener;

/** Told the index of the item the wheel stops on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
