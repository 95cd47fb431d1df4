/*
 * Dispatches one item from an Rx stream to one of two handlers, chosen by the kind code fixed at
 * construction. Kinds 0 and 2 treat the item as a loaded watch-face list. Kind 1 and any other
 * value treat it as a failure. Both handlers report through the view held by the shared presenter,
 * and neither changes the screen when that view is null, for example after the presenter detaches.
 */
package com.dradanor.orunningplus.function.main.clockface.mvp;

import com.dradanor.orunningplus.bean.DialFitCloudBean;
import com.dradanor.orunningplus.function.main.today.mvp.WatchfaceView;
import com.dradanor.orunningplus.utils.LogConfig;

import kotlin.jvm.internal.Intrinsics;

import com.dradanor.orunningplus.utils.Logger;

import rx.ItemConsumer;

public final class MoreWatchFacesConsumer implements ItemConsumer {

    public final WatchfaceDialPresenter presenter;

    public final int kind;

    public final void onMoreWatchFacesLoaded(DialFitCloudBean dialFitCloudBean) {
        Intrinsics.checkNotNullParameter(dialFitCloudBean, "it");
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("requestMoreWatchFaces: it = " + dialFitCloudBean);
        // Only a zero error code reaches the view. A non-zero code is logged above and then
        // dropped, so the view gets no result and no failure callback.
        if (dialFitCloudBean.getErrorCode() == 0) {
            WatchfaceView view = this.presenter.getView();
            if (view != null) {
                view.showMoreWatchFaces(dialFitCloudBean);
            }
        }
    }

    public final void onMoreWatchFacesError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "it");
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("requestMoreWatchFaces: 请求表盘失败 " + error);
        WatchfaceView view = this.presenter.getView();
        if (view != null) {
            view.onRequestFailed();
        }
        // The trace is printed whether or not a view was attached.
        error.printStackTrace();
    }

    public MoreWatchFacesConsumer(WatchfaceDialPresenter watchfaceDialPresenter, int kind) {
        this.kind = kind;
        this.presenter = watchfaceDialPresenter;
    }

    @Override
    public final void accept(Object p0) {
        // Each cast relies on the kind matching the stream slot this consumer was registered for.
        // A Throwable handed to kind 0 or 2 fails with ClassCastException.
        switch (kind) {
            case 0:
                onMoreWatchFacesLoaded((DialFitCloudBean) p0);
                return;
            case 1:
                onMoreWatchFacesError((Throwable) p0);
                return;
            case 2:
                onMoreWatchFacesLoaded((DialFitCloudBean) p0);
                return;
            default:
                onMoreWatchFacesError((Throwable) p0);
                return;
        }
    }

}
