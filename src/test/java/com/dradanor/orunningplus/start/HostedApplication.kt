package com.dradanor.orunningplus.start

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.dradanor.orunningplus.OSportApplication
import org.robolectric.shadows.ShadowApplication

/**
 * The manifest's application as the system starts it. Robolectric, the host here, creates no
 * content provider before Application.onCreate; the system does, so this first starts the
 * manifest's providers (Firebase, app start-up, lifecycle), once per process, then runs
 * OSportApplication's own onCreate. The system also names the app's process, which WorkManager checks before it runs work. robolectric.properties names it as the application.
 */
class HostedApplication : OSportApplication() {
    override fun onCreate() {
        // The system runs the app in a process named, by default, after its package.
        applicationInfo.processName = packageName
        ShadowApplication.setProcessName(packageName)
        if (!providersStarted) {
            providersStarted = true
            val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
            for (info in packageManager.getPackageInfo(packageName, flags).providers.orEmpty()) {
                (Class.forName(info.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, info)
            }
        }
        super.onCreate()
    }

    private companion object {
        var providersStarted = false
    }
}
