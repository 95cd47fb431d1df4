package protocol

import com.dradanor.db.model.DeviceInfoModel

/** How a watch is named in feedback, analytics and firmware requests. */
object FeedbackFormatter {
    /** The watch's protocol: its type without the "DEVICE_" prefix ("VEEPOO" ...), or "". */
    @JvmStatic
    fun getProtocolId(model: DeviceInfoModel): String = model.deviceType.removePrefix("DEVICE_")

    @JvmStatic
    fun getProtoId(model: DeviceInfoModel): String = getProtocolId(model)

    /** Protocol and firmware version, e.g. "VEEPOO:1.0.3". */
    @JvmStatic
    fun formatSoftwareVersion(model: DeviceInfoModel): String = getProtocolId(model) + ":" + model.version
}
