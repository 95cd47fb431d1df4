/*
 * Handles both outcomes of a watch-face request. The constructor used fixes which outcome:
 * (presenter, model) sets kind 0 for a response body, and (model, presenter) sets kind 1 for an
 * error. On success, the body text and the current time in seconds go to presenter.parseResponse
 * together with the record model. On error, any non-blank content already stored on the model is
 * parsed with its own stored time, so earlier data can still be shown. The view is then told the
 * request failed.
 */
package com.dradanor.orunningplus.function.main.clockface.mvp;

import com.dradanor.db.model.WatchfaceRequestRecordModel;
import com.dradanor.orunningplus.function.main.today.mvp.WatchfaceView;
import com.dradanor.orunningplus.utils.LogConfig;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import com.dradanor.orunningplus.utils.Logger;

import okhttp3.ResponseBody;

import rx.ItemConsumer;

public final class WatchfaceRequestConsumer implements ItemConsumer {

    /**
     * The record may be null. Only the error path checks for that before use.
     */
    public final WatchfaceRequestRecordModel model;

    public final WatchfaceDialPresenter presenter;

    public final int kind;

    /**
     * Argument order alone selects the kind, so swapping the two arguments changes the behaviour.
     */
    public WatchfaceRequestConsumer(WatchfaceDialPresenter watchfaceDialPresenter, WatchfaceRequestRecordModel watchfaceRequestRecordModel) {
        this.kind = 0;
        this.presenter = watchfaceDialPresenter;
        this.model = watchfaceRequestRecordModel;
    }

    public WatchfaceRequestConsumer(WatchfaceRequestRecordModel watchfaceRequestRecordModel, WatchfaceDialPresenter watchfaceDialPresenter) {
        this.kind = 1;
        this.model = watchfaceRequestRecordModel;
        this.presenter = watchfaceDialPresenter;
    }

    @Override
    public final void accept(Object obj) {
        try {
            long requestTime;
            switch (this.kind) {
                case 0:
                    ResponseBody responseBody = (ResponseBody) obj;
                    Intrinsics.checkNotNullParameter(responseBody, "it");
                    // The string() call consumes the body and can throw IOException. The catch
                    // below rethrows it without wrapping.
                    String string = responseBody.string();
                    // Whole seconds, truncated. For example, 5999 ms becomes 5.
                    requestTime = System.currentTimeMillis() / 1000;
                    this.presenter.parseResponse(string, requestTime, this.model);
                    return;
                default:
                    Throwable error = (Throwable) obj;
                    Intrinsics.checkNotNullParameter(error, "it");
                    String str = LogConfig.LINE_SEPARATOR;
                    Logger.log("请求表盘失败 " + error);
                    WatchfaceRequestRecordModel watchfaceRequestRecordModel = this.model;
                    if (watchfaceRequestRecordModel != null) {
                        String content = watchfaceRequestRecordModel.getContent();
                        // fall back to the cached response when one is stored
                        if (content != null && !StringsKt.isBlank(content)) {
                            // The stored request time is passed instead of the current time, so
                            // cached data keeps its original timestamp.
                            this.presenter.parseResponse(content, watchfaceRequestRecordModel.getRequestTime(), watchfaceRequestRecordModel);
                        }
                    }
                    // The failure callback runs even when cached content was parsed just above.
                    WatchfaceView view = this.presenter.getView();
                    if (view != null) {
                        view.onRequestFailed();
                    }
                    error.printStackTrace();
                    return;
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally. Its RuntimeException return type only lets this
            // throw statement compile, and the caught throwable propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. from ResponseBody.string()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
