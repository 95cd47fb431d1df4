package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.utils.Logger
import event.EventMessage
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import java.io.File

/** A recording of the watch was decoded to PCM: the decoder is freed and the PCM file handed on. */
class OpusDecodeTask(private val inputPath: String, private val pcmPath: String, private val device: BleDeviceManager, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        device.decoder.release()
        if (!File(pcmPath).isFile) {
            Logger.log("OPUS decode of $inputPath left no PCM file")
            return
        }
        EventBus.getDefault().post(EventMessage("OPUS_DECODE_END", pcmPath))
    }
}
