package com.dradanor.orunningplus.function.worldClock

import com.dradanor.orunningplus.utils.Logger
import com.valbelia.command.KCTBluetoothCommand

/**
 * Answers of a KCT watch: the commands its SDK parses (onCommand) and the records the app parses
 * itself (onReceive), each logged with the command it answers.
 */
class CommandCallback : KCTBluetoothCommand.CommandResponse {
    override fun onCommand(cmd: Int, key: Int, payload: ByteArray) {
        Logger.log("KCT command $cmd key $key: ${payload.size} bytes")
    }

    fun onReceive(command: Int, success: Boolean, data: Array<Any>) {
        Logger.log("KCT command $command success $success: ${data.contentToString()}")
    }
}
