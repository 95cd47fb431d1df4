package com.dradanor.orunningplus.manager

import android.os.Handler
import android.os.Looper
import bandsdk.BandParameters
import com.dradanor.db.model.IceModel
import com.dradanor.db.model.RemindModel
import com.dradanor.db.model.RemindTextModel
import com.dradanor.orunningplus.bean.NotificationDate
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.SpUtils
import coroutine.CoroutineLauncher
import database.DatabaseHolder
import dfu.DfuController
import event.EventMessage
import holder.ThemeHolder
import no.nordicsemi.android.dfu.DfuProgressListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * The Oplayer watches, which speak the app's own protocol ([CommandBuilder] frames) over the GATT
 * link: the link's state and the watch's frames reach [connection] through its ConnectStateHandler.
 * Firmware goes through the Realsil [dfuController] or Nordic DFU ([dfuProgressListener]).
 */
class BleDeviceManager private constructor() : GattDeviceManager() {
    override val deviceType: String get() = "DEVICE_OPLAYER"

    /** What the current flash transfer carries: 0 an AGPS file, otherwise a watch face. */
    @JvmField
    var flashType = 1

    /** Gets the progress and the end of each file written to the watch's flash. */
    private val flashListener = FlashSendListener(this)

    @JvmField
    var dfuController: DfuController? = null

    @JvmField
    val dfuProgressListener: DfuProgressListener = FirmwareUpdateListener(this, 1)

    private val builder get() = CommandBuilder.instance

    @JvmField
    val connection = DeviceConnection()

    init {
        stateHandler.setListener(ConnectStateHandler(connection))
        EventBus.getDefault().register(this)
    }

    /** The link is up (ConnectStateHandler has told the app): set the clock, ask the battery, what the watch offers and its firmware. */
    override fun onLinkUp() {
        syncTime()
        queryPower()
        sendCommand(builder.buildCommand(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_FUNCTIONS))
        sendCommand(builder.buildCommand(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_VERSION))
    }

    fun sendCommand(frame: ByteArray) {
        if (!write(frame)) Logger.d("BleDeviceManager: not connected, command dropped")
    }

    fun sendPacket(frame: ByteArray) = sendCommand(frame)
    fun sendInstruction(frame: ByteArray) = sendCommand(frame)
    fun writeCMD(frame: ByteArray) = sendCommand(frame)
    fun setTimeFormat(frame: ByteArray) = sendCommand(frame)

    /** The time-format frame: 1 for a 12-hour clock, 0 for 24 hours. */
    fun timeFormat(is12Hour: Boolean) = builder.buildCommandWithData(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_TIME_FORMAT, byteArrayOf(if (is12Hour) 1 else 0))

    override fun switchTimeType(is12Hour: Boolean) = sendCommand(timeFormat(is12Hour))

    override fun syncTime() {
        val c = Calendar.getInstance()
        sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_TIME, byteArrayOf(
            (c.get(Calendar.YEAR) - 2000).toByte(), (c.get(Calendar.MONTH) + 1).toByte(), c.get(Calendar.DAY_OF_MONTH).toByte(),
            c.get(Calendar.HOUR_OF_DAY).toByte(), c.get(Calendar.MINUTE).toByte(), c.get(Calendar.SECOND).toByte())))
    }

    override fun queryPower() = sendCommand(builder.buildCommand(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_BATTERY))
    override fun findDevice() = sendCommand(builder.buildCommand(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_FIND))
    override fun resetWatch() = sendCommand(builder.buildCommand(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_RESET))

    override fun queryTodayData(date: Date) {
        val c = Calendar.getInstance().apply { time = date }
        sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_DATA, CommandBuilder.KEY_TODAY, byteArrayOf(
            (c.get(Calendar.YEAR) - 2000).toByte(), (c.get(Calendar.MONTH) + 1).toByte(), c.get(Calendar.DAY_OF_MONTH).toByte())))
    }

    override fun syncDeviceSetting(type: Int) {
        switchTimeType(SpUtils.getBoolean("IS_12HOURFORMAT", false))
        setSwitchLong(SpUtils.getLong("oplayer_device_function_long", 0L))
    }

    /** The notification switches, one bit per app. */
    fun setSwitchLong(switches: Long) {
        sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_NOTIFY, CommandBuilder.KEY_SWITCHES, littleEndian(switches, 8)))
    }

    override fun sendNotification(notification: NotificationDate) {
        val text = "${notification.title ?: ""}\n${notification.contentText ?: ""}".toByteArray().take(200).toByteArray()
        sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_NOTIFY, 0x01, text))
    }

    fun sendMusicInfo(title: String, artist: String) {
        sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_MUSIC, CommandBuilder.KEY_MUSIC_INFO, "$title\u0000$artist".toByteArray()))
    }

    override fun syncMusicInfo(title: String, artist: String) = sendMusicInfo(title, artist)

    override fun sendDialFile(path: String) = sendFlash(path, 1)

    /** The AGPS file arrives from its download's thread; it is written from the main thread, where the watch's answers come. */
    override fun sendAgpsFile(path: String) {
        Handler(Looper.getMainLooper()).post { sendFlash(path, 0) }
    }

    /** Tells the watch which of its faces to show. */
    override fun setCurrentDial(dialId: Long) =
        sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_DIAL, littleEndian(dialId, 4)))

    /**
     * Writes a file to the watch's flash ([flashType] 0 an AGPS file, 1 a watch face): a start frame with the type and
     * the size, the file in frames of FLASH_CHUNK bytes, then the end frame, which the watch answers. [flashListener] gets
     * the progress and the end; without a link the transfer ends as failed.
     */
    private fun sendFlash(path: String, type: Int) {
        flashType = type
        val data = File(path).takeIf { it.isFile }?.readBytes()
        var sent = data != null && write(builder.buildCommandWithData(CommandBuilder.CMD_FLASH, CommandBuilder.KEY_FLASH_START,
            byteArrayOf(type.toByte()) + littleEndian(data.size.toLong(), 4)))
        var from = 0
        while (sent && from < data!!.size) {
            val to = minOf(from + FLASH_CHUNK, data.size)
            sent = write(builder.buildCommandWithData(CommandBuilder.CMD_FLASH, CommandBuilder.KEY_FLASH_DATA, data.copyOfRange(from, to)))
            if (sent) flashListener.onProgress(to.toDouble() / data.size)
            from = to
        }
        if (!sent || !write(builder.buildCommand(CommandBuilder.CMD_FLASH, CommandBuilder.KEY_FLASH_END))) flashFailed()
    }

    private fun flashFailed() = EventBus.getDefault().post(EventMessage(if (flashType == 0) "AGPS_SEND_END" else "DIAL_SEND_END", false))

    override fun sendSportCommand(command: Int) = sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_DATA, 0x40, byteArrayOf(command.toByte())))

    /** Emergency contacts: the clear command, then each name and number. */
    fun save(contacts: List<IceModel>) {
        sendCommand(builder.buildCommand(CommandBuilder.CMD_CONTACT, CommandBuilder.KEY_ICE_CLEAR))
        contacts.forEach { sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_CONTACT, CommandBuilder.KEY_ICE, "${it.name}\u0000${it.phone}".toByteArray())) }
    }

    /** The phone book for the watch: an empty frame clears it, then one frame a contact's name and number. */
    override fun syncContacts(contacts: List<com.dradanor.db.model.ContactModel>) {
        sendCommand(builder.buildCommand(CommandBuilder.CMD_CONTACT, CommandBuilder.KEY_CONTACTS))
        contacts.forEach { sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_CONTACT, CommandBuilder.KEY_CONTACTS, "${it.name}\u0000${it.phone}".toByteArray())) }
    }

    /** A planned route: its distance (m) and the name of its track file. */
    fun pushTrackInfo(distance: Int, fileName: String) {
        sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_DATA, CommandBuilder.KEY_TRACK_INFO, littleEndian(distance.toLong(), 4) + fileName.toByteArray()))
    }

    /** The named way points of a planned route. */
    fun pushTrackPoints(fileName: String, points: List<*>, names: List<*>) {
        points.forEachIndexed { i, point ->
            sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_DATA, CommandBuilder.KEY_TRACK_POINTS,
                "$fileName\u0000$point\u0000${names.getOrNull(i) ?: ""}".toByteArray()))
        }
    }

    /** A reply of the watch, by command and key. */
    fun handleResponse(cmd: Byte, key: Byte, payload: Any) {
        Logger.d("BleDeviceManager response $cmd/$key $payload")
        val display = if (cmd == CommandBuilder.CMD_SETTING && key == KEY_DISPLAY && payload is ByteArray) DeviceDisplayConfig.parse(payload) else null
        when {
            display != null -> EventBus.getDefault().post(EventMessage("device_display_cof", display))
            cmd == CommandBuilder.CMD_SETTING && key == CommandBuilder.KEY_BATTERY && payload is ByteArray && payload.isNotEmpty() ->
                reportBattery(payload[0].toInt() and 0xFF)
            cmd == CommandBuilder.CMD_SETTING && key == CommandBuilder.KEY_FUNCTIONS && payload is ByteArray && payload.size >= 20 -> saveFunctions(payload)
            cmd == CommandBuilder.CMD_SETTING && (key == CommandBuilder.KEY_CALL || key == CommandBuilder.KEY_RING) && payload is ByteArray && payload.isNotEmpty() -> {
                val call = key == CommandBuilder.KEY_CALL
                SpUtils.put(payload[0].toInt() != 0, if (call) "device_bt_state" else "device_ring_state")
                EventBus.getDefault().post(EventMessage(if (call) "device_bt_cof" else "device_ring_cof"))
            }
            cmd == CommandBuilder.CMD_SETTING && key == CommandBuilder.KEY_VERSION && payload is ByteArray -> String(payload).split('\u0000').let { reportFirmware(it[0], it.getOrElse(1) { "" }) }
            cmd == BandParameters.CMD_DIAL && payload is ByteArray && payload.isNotEmpty() ->
                EventBus.getDefault().post(EventMessage(if (payload[0].toInt() == 1) "dial_setting_status_return" else "dial_setting_status_return_error"))
            cmd == CommandBuilder.CMD_FLASH && key == CommandBuilder.KEY_FLASH_END && payload is ByteArray && payload.isNotEmpty() ->
                if (payload[0].toInt() == 1) flashListener.onStatusChanged(0) else flashFailed()
            else -> EventBus.getDefault().post(EventMessage("device_response", payload))
        }
    }

    /**
     * What the watch offers: its function bits (8 bytes), the today cards of its model (4 bytes),
     * the apps whose notifications it shows (8 bytes), little endian, and how many phone contacts it
     * keeps (1 byte); the screens read them as flags.
     */
    private fun saveFunctions(p: ByteArray) {
        fun number(from: Int, size: Int) = (0 until size).fold(0L) { n, i -> n or ((p[from + i].toLong() and 0xFF) shl (8 * i)) }
        val bits = number(0, 8)
        SpUtils.put(bits, "oplayer_device_function_long")
        SpUtils.put(number(8, 4).toInt(), "SPECIFIC_MODEL_FIT")
        SpUtils.put(number(12, 8), "watch_notification_support_return")
        FUNCTION_FLAGS.forEach { (bit, flag) -> SpUtils.put(bits shr bit and 1L != 0L, flag) }
        SpUtils.put(if (p.size > 20) p[20].toInt() and 0xFF else 0, "device_support_contact_number")
        EventBus.getDefault().post(EventMessage("agps_device_support"))
    }

    /** A reminder changed (added, edited, switched or deleted): the watch gets each list anew. */
    @Subscribe
    fun onEvent(event: EventMessage) {
        if (event.type == "UPDATE_TYPE_ALARM") syncReminders()
    }

    /** The bound watch's alarms and text reminders: each list's clear command, then one frame a reminder. */
    fun syncReminders() {
        val mac = DeviceManager.instance.getMac()
        fun send(key: Byte, fields: List<List<Any?>>) {
            sendCommand(builder.buildCommand(CommandBuilder.CMD_REMIND, key))
            fields.forEach { sendCommand(builder.buildCommandWithData(CommandBuilder.CMD_REMIND, key, it.joinToString("\u0000").toByteArray())) }
        }
        send(CommandBuilder.KEY_ALARMS, DatabaseHolder.db.query(RemindModel::class, "remind == $0 AND bleMac == $1", true, mac).find()
            .map { listOf(it.type, "%02d:%02d".format(it.hour, it.minute), it.repeatDays, if (it.isOpen()) 1 else 0) })
        send(CommandBuilder.KEY_TEXT_REMINDERS, DatabaseHolder.db.query(RemindTextModel::class, "mac == $0", mac).find()
            .map { listOf(it.type, "%02d:%02d".format(it.hour, it.minute), it.repeatDays, if (it.isOpen()) 1 else 0, it.content) })
    }

    /** Tells the watch to forget this phone; the app forgets the watch too. */
    fun unbindDevice(deviceId: String) {
        Logger.d("BleDeviceManager unbind $deviceId")
        sendCommand(builder.buildCommand(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_UNBIND))
        DeviceManager.reset()
    }

    companion object {
        /** The bytes of a file in one flash data frame. */
        private const val FLASH_CHUNK = 4096

        /** value in size bytes, the lowest first, as the watch's frames carry numbers. */
        private fun littleEndian(value: Long, size: Int) = ByteArray(size) { (value shr (8 * it) and 0xFF).toByte() }

        /** The key of the screen settings query (0xF0). */
        private const val KEY_DISPLAY: Byte = -16

        /** The flags the screens read, by the function bit that sets them. */
        private val FUNCTION_FLAGS = mapOf(4 to "device_support_hr", 5 to "device_support_contact", 6 to "device_support_bg_switch",
            7 to "device_support_dial", 11 to "device_support_agps", 12 to "sport_push_support",
            13 to "notification_switch_support", 14 to "text_alarm_clock", 15 to "DEVICE_WORD_DAY")

        @JvmField
        val instance = BleDeviceManager()

        @JvmField
        val themeHolder: ThemeHolder = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { instance }

        @JvmField
        val packetBuilder = CommandBuilder.instance

        @JvmStatic
        fun getInstance() = instance

        /** Drops what the app learnt about the unbound watch's features. */
        @JvmStatic
        fun clearCache() {
            SpUtils.put(0L, "oplayer_device_function_long")
            SpUtils.put(false, "oplayer_device_pair")
        }
    }

    /** Decodes the watch's OPUS voice recordings to PCM. */
    @JvmField
    val decoder = com.jieli.jl_audio_decode.opus.OpusManager()
}
