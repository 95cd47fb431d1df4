/*
 * Receives the watch-face transfer callbacks from JLWatchFaceManager, logs each stage together
 * with the calling thread, and republishes the result on the default EventBus as EventMessage
 * objects. Only three callbacks reach the bus: progress posts "DIAL_SEND_PROGRESS" with the raw
 * progress value, and completion and failure both post "DIAL_SEND_END" with true or false. The
 * start, thumbnail and large-image stages are only logged. Subscribers therefore see a transfer as
 * a series of progress updates followed by an end event.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.inuker.bluetooth.library.jieli.dial.JLWatchFaceManager;
import com.dradanor.orunningplus.utils.LogConfig;

import event.EventMessage;
import com.dradanor.orunningplus.utils.Logger;

public final class DialPicTransferListener implements JLWatchFaceManager.JLTransferPicDialListener {
    /**
     * 表盘传输开始
     */
    @Override
    public final void onJLTransferPicDialStart() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.d("【杰理表盘传输】onJLTransferPicDialStart--->" + Thread.currentThread());
    }

    /**
     * 传输缩略图完成
     */
    @Override
    public final void onScaleBGPFileTransferComplete() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.d("【杰理表盘传输】--->缩略图传输完成 : Thread = " + Thread.currentThread());
    }

    /**
     * 传输大图完成
     */
    @Override
    public final void onBigBGPFileTransferComplete() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.d("【杰理表盘传输】--->大图传输完成 : Thread = " + Thread.currentThread());
    }

    /**
     * 传输表盘完成
     */
    @Override
    public final void onTransferComplete() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.d("【杰理表盘传输】--->表盘传输完成 : Thread = " + Thread.currentThread());
        // Success and failure share one event name, so a subscriber can tell them apart only by
        // the boolean payload.
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", true));
    }

    /**
     * 传输表盘失败
     *
     * @param code     错误码
     * @param errorMsg 错误信息
     */
    @Override
    public final void onTransferError(int code, String errorMsg) {
        String str = LogConfig.LINE_SEPARATOR;
        Thread currentThread = Thread.currentThread();
        Logger.d("【杰理表盘传输】--->表盘传输失败 code = " + code + ", errorMsg = " + errorMsg + " : Thread = " + currentThread);
        // The error code and message go only to the log, and the event carries just false.
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_END", false));
    }

    /**
     * 传输进度
     *
     * @param progress 传输进度
     */
    @Override
    public final void onTransferPicDialProgress(int progress) {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.d("【杰理表盘传输】--->progress = " + progress + " : Thread = " + Thread.currentThread());
        EventBus.getDefault().post(new EventMessage("DIAL_SEND_PROGRESS", progress));
    }
}
