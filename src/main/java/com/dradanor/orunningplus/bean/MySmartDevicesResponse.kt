package com.dradanor.orunningplus.bean

/** What the server knows of the bound watch: its picture, the sync interval and an app notice. */
data class MySmartDevicesResponse(
    var syncInterval: Long? = null,
    var devicePreviewImage: String? = null,
    var appNotification: AppNotification? = null
)
