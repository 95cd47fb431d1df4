package com.dradanor.orunningplus

import android.app.ActivityThread
import android.content.Context

/** The application's context: the Application object of this process. */
object AppContext {

    @JvmStatic
    fun getContext(): Context = ActivityThread.currentApplication()

    @JvmStatic
    fun get(): Context = getContext()

    @JvmStatic
    fun c(): Context = getContext()

    @JvmStatic
    fun context(): Context = getContext()
}

fun getContext(): Context = AppContext.getContext()
