/*
 * Routes every read and write of the app's settings to one PrefsStore, created for the "config"
 * file, under many names that do the same thing. Each writer passes its arguments to
 * store.put(value, key), whatever their order in the signature, and each reader passes key and
 * default to the store getter for its type. The get operators let Kotlin read a setting by
 * indexing, e.g. SpUtils["CURR_UNIT", 0], with the default's type picking the overload.
 */
package com.dradanor.orunningplus.utils

import android.content.SharedPreferences
import common.PrefsStore

/**
 * The app's settings, kept in one SharedPreferences file. Writers take the value first and the key
 * second (put(value, key)); putInt/putBoolean also take the key first, told apart by type.
 */
object SpUtils {

    @JvmField
    val store: PrefsStore = PrefsStore("config")

    /**
     * store and prefs are the same object, so a write through either is seen through the other.
     */
    @JvmField
    val prefs: PrefsStore = store

    @JvmStatic
    fun getSp(): SharedPreferences = store.prefs

    @JvmStatic
    fun put(value: Any?, key: String) = store.put(value, key)

    @JvmStatic
    fun putValue(value: Any?, key: String) = store.put(value, key)

    @JvmStatic
    fun savePrefsData(value: Any?, key: String) = store.put(value, key)

    @JvmStatic
    fun save(value: Any?, key: String) = store.put(value, key)

    @JvmStatic
    fun record(value: Int, key: String) = store.put(value, key)

    @JvmStatic
    fun putInt(value: Int, key: String) = store.put(value, key)

    /**
     * Swaps the arguments back into put's value-then-key order.
     */
    @JvmStatic
    fun putInt(key: String, value: Int) = store.put(value, key)

    @JvmStatic
    fun setInt(key: String, value: Int) = store.put(value, key)

    @JvmStatic
    fun putBoolean(value: Boolean, key: String) = store.put(value, key)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = store.put(value, key)

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) = store.put(value, key)

    @JvmStatic
    fun putString(value: String?, key: String) = store.put(value, key)

    @JvmStatic
    fun putLong(value: Long, key: String) = store.put(value, key)

    @JvmStatic
    fun putFloat(value: Float, key: String) = store.put(value, key)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = store.getBoolean(key, def)

    /**
     * getSwitchSp and makeSPGetBoolean make the same read as getBoolean under other names.
     */
    @JvmStatic
    fun getSwitchSp(key: String, def: Boolean): Boolean = store.getBoolean(key, def)

    @JvmStatic
    fun makeSPGetBoolean(key: String, def: Boolean): Boolean = store.getBoolean(key, def)

    @JvmStatic
    fun getInt(key: String, def: Int): Int = store.getInt(key, def)

    /**
     * makeSPGetInt and the five readers after it, down to getObject, make the same int read as
     * getInt; getObject returns an Int, not an object.
     */
    @JvmStatic
    fun makeSPGetInt(key: String, def: Int): Int = store.getInt(key, def)

    @JvmStatic
    fun getIntSp(key: String, def: Int): Int = store.getInt(key, def)

    @JvmStatic
    fun getValue(key: String, def: Int): Int = store.getInt(key, def)

    @JvmStatic
    fun read(key: String, def: Int): Int = store.getInt(key, def)

    @JvmStatic
    fun getEntry(key: String, def: Int): Int = store.getInt(key, def)

    @JvmStatic
    fun getObject(key: String, def: Int): Int = store.getInt(key, def)

    @JvmStatic
    fun getLong(key: String, def: Long): Long = store.getLong(key, def)

    @JvmStatic
    fun getFloat(key: String, def: Float): Float = store.getFloat(key, def)

    @JvmStatic
    fun getString(key: String, def: String): String = store.getString(key, def)

    /**
     * Kotlin picks among the three get operators by the default's type, so SpUtils["THEME", 2]
     * reads an Int.
     */
    @JvmStatic
    operator fun get(key: String, def: String): String = store.getString(key, def)

    @JvmStatic
    operator fun get(key: String, def: Int): Int = store.getInt(key, def)

    @JvmStatic
    operator fun get(key: String, def: Boolean): Boolean = store.getBoolean(key, def)
}
