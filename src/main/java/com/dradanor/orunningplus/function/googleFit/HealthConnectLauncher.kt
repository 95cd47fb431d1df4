package com.dradanor.orunningplus.function.googleFit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.health.connect.client.HealthConnectClient

/** The Health Connect SDK status on this phone (HealthConnectClient.SDK_*). */
fun getHealthConnectSdkStatus(context: Context): Int = HealthConnectClient.getSdkStatus(context)

/** Opens Health Connect's settings when it is usable, else its store page to install or update it. */
fun Activity.launchHealthConnect() {
    if (getHealthConnectSdkStatus(this) == HealthConnectClient.SDK_AVAILABLE) {
        startActivity(Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS))
    } else {
        val uri = Uri.parse("market://details?id=com.google.android.apps.healthdata&url=healthconnect%3A%2F%2Fonboarding")
        startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.vending"))
    }
}
