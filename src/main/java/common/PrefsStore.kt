package common

import android.content.Context
import android.content.SharedPreferences
import com.dradanor.orunningplus.AppContext

/** The app's settings file: one SharedPreferences, opened on first use. */
class PrefsStore(private val name: String) {

    val prefs: SharedPreferences by lazy {
        AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /** Stores [value] under [key] with the editor call that fits its type; null removes the key. */
    fun put(value: Any?, key: String) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putFloat(key, value.toFloat())
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)
    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)
    fun getFloat(key: String, def: Float): Float = prefs.getFloat(key, def)
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    fun putInt(key: String, value: Int) = put(value, key)

    /** Night mode, the "IS_NIGHT" setting. */
    fun isDarkMode(): Boolean = getBoolean("IS_NIGHT", false)
}
