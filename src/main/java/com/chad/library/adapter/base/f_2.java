package com.chad.library.adapter.base;

/** The app's item click listener for BaseQuickAdapter lists. */
public interface f_2 extends BaseQuickAdapter.OnItemClickListener {
}
