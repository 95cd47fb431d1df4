package com.dradanor.orunningplus.function.firmware.fundo

import android.app.Activity
import no.nordicsemi.android.dfu.DfuBaseService

/** Nordic's firmware update service for fundo watches; its notification opens the update screen. */
class DfuService : DfuBaseService() {
    @Suppress("UNCHECKED_CAST")
    override fun getNotificationTarget(): Class<out Activity> =
        Class.forName("com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity") as Class<out Activity>
}
