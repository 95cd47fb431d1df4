package com.dradanor.orunningplus.function.worldClock

import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.Logger
import com.valbelia.bluetooth.KCTBluetoothManager
import com.valbelia.command.KCTBluetoothCommand
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Answers of a KCT watch: the commands its SDK parses (onCommand: today's steps are stored, the
 * other answers posted as "device_response") and the records the app parses itself (onReceive),
 * each logged with the command it answers.
 */
class CommandCallback : KCTBluetoothCommand.CommandResponse {
    override fun onCommand(cmd: Int, key: Int, payload: ByteArray) {
        Logger.log("KCT command $cmd key $key: ${payload.size} bytes")
        if (cmd == KCTBluetoothManager.CMD_SYNC && key == KCTBluetoothManager.KEY_STEPS && payload.size >= 4) {
            val steps = payload.take(4).fold(0) { acc, b -> acc shl 8 or (b.toInt() and 0xFF) }
            BPRepository.saveSportData(Date(), steps, steps * 0.0007f, steps * 0.04f)
        } else {
            EventBus.getDefault().post(EventMessage("device_response", payload))
        }
    }

    fun onReceive(command: Int, success: Boolean, data: Array<Any>) {
        Logger.log("KCT command $command success $success: ${data.contentToString()}")
    }
}
