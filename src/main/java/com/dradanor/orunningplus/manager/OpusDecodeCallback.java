/*
 * Receives state callbacks from an Opus-to-PCM decode run for a BleDeviceManager. A finished
 * decode launches an OpusDecodeTask on the IO dispatcher in GlobalScope, with the stored input
 * path, PCM path and device. A failed decode releases the device's decoder, and the start callback
 * only logs.
 */
package com.dradanor.orunningplus.manager;

import androidx.health.connect.client.records.SharedHelpers;
import coroutine.CoroutineLauncher;
import com.jieli.jl_audio_decode.callback.OnStateCallback;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.Logger;

public final class OpusDecodeCallback implements OnStateCallback {
    public final String inputPath;

    public final String pcmPath;

    public final BleDeviceManager device;

    public OpusDecodeCallback(String inputPath, String pcmPath, BleDeviceManager device) {
        this.inputPath = inputPath;
        this.pcmPath = pcmPath;
        this.device = device;
    }

    @Override
    public final void onComplete(String path) {
        String str = LogConfig.LINE_SEPARATOR;
        SharedHelpers.log("录音OPUS解码 -》PCM 完成 path：", path);
        // The path passed in is only logged; the task receives the paths stored at construction.
        // GlobalScope ties the task to no lifecycle, so it keeps running after this callback
        // returns.
        CoroutineLauncher.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), new OpusDecodeTask(this.inputPath, this.pcmPath, this.device, null), 2);
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("录音OPUS解码 -》PCM 失败 code: " + errorCode + ", " + errorMsg);
        // The decoder is released here only on error; onComplete does not release it.
        this.device.decoder.release();
    }

    @Override
    public final void onStart() {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.log("录音OPUS解码 -》PCM 开始");
    }
}
