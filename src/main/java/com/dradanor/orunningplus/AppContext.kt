package com.dradanor.orunningplus

import android.app.ActivityThread
import android.content.Context

/**
 * The application's context: the Application object of this process. OSportApplication's
 * companion is an AppContext, so callers may pass it wherever an AppContext is taken.
 */
open class AppContext {
    companion object {

        @JvmStatic
        fun getContext(): Context = ActivityThread.currentApplication()

        @JvmStatic
        fun get(): Context = getContext()

        @JvmStatic
        fun c(): Context = getContext()

        @JvmStatic
        fun context(): Context = getContext()

        @JvmStatic
        fun getRemoteConfig(): com.google.firebase.remoteconfig.FirebaseRemoteConfig =
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()

        /** The application, under the names the views read it by. */
        val instance: Context get() = getContext()

        @JvmStatic
        fun getAppContext(): Context = getContext()
    }
}

fun getContext(): Context = AppContext.getContext()
