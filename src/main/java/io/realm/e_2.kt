package io.realm

import android.content.Context

/** Realm's base as the app's build names it: g is the context Realm.init was given, null before. */
object e_2 {
    @JvmStatic
    val g: Context? get() = Realm.getApplicationContext()
}
