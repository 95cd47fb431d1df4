package com.dradanor.orunningplus.function.main.today.mvp;

import com.dradanor.orunningplus.bean.DialFitCloudBean;

import java.util.ArrayList;

/** What the watch face presenters hand to their page; a page implements the calls it shows. */
public interface WatchfaceView {
    /** Watch faces (or their categories) of the store; hasNext when more pages follow. */
    default void showDials(ArrayList<Object> list, boolean hasNext) {
    }

    /** The store's answer could not be read. */
    default void showError() {
    }

    /** The watch faces offered for a FitCloud watch. */
    default void showMoreWatchFaces(DialFitCloudBean data) {
    }

    /** A request to the store failed. */
    default void onRequestFailed() {
    }
}
