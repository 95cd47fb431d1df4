package device

/** A screen that wants to hear when the loading dialog over it opens and closes. */
interface DeviceInfoQuery {
    fun onShow()

    fun onDismiss()
}
