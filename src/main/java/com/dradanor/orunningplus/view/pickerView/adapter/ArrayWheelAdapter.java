/*
 * Wraps a list as wheel items, and a null list acts as an empty one.
 */
package com.dradanor.orunningplus.view.pickerView.adapter;

import java.util.List;

/** The items of a wheel, from a list. */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        // An index out of range gives an empty string instead of throwing.
        return index >= 0 && index < getItemsCount() ? items.get(index) : "";
    }

    public int indexOf(Object item) {
        // Returns -1 for a null list, the same as for an item that is not found.
        return items == null ? -1 : items.indexOf(item);
    }
}
