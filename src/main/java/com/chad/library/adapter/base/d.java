package com.chad.library.adapter.base;

import android.view.View;

/** The app's child view click listener for BaseQuickAdapter lists: c() gets the clicked child. */
public interface d extends BaseQuickAdapter.OnItemChildClickListener {
    void c(BaseQuickAdapter adapter, View view, int position);

    @Override
    default void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        c(adapter, view, position);
    }
}
