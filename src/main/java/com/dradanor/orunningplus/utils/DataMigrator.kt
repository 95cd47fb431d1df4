/*
 * Reads the downloaded sport resources from the local database and turns their stored JSON text
 * into objects with Gson. Each getter runs a fresh query on every access and takes the first row
 * of an unfiltered (TRUEPREDICATE) query. It returns null when no row exists, when the row's text
 * is null or empty, or when Gson throws.
 */
package com.dradanor.orunningplus.utils

import com.dradanor.db.model.SportPushImageUrlModel
import com.dradanor.db.model.SportPushOSDModel
import com.dradanor.orunningplus.bean.SportPushImageData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import database.DatabaseHolder

/** The downloaded sport resources the sport detail screen reads: the pictures and the sport names (by icon type). */
object DataMigrator {
    val sportPushImageData: SportPushImageData?
        get() {
            val json = DatabaseHolder.db.query(SportPushImageUrlModel::class, "TRUEPREDICATE").first().find()?.image
            if (json.isNullOrEmpty()) return null
            return try {
                Gson().fromJson(json, SportPushImageData::class.java)
            } catch (e: Exception) {
                null
            }
        }

    val sportTypeNames: Map<String, Any?>?
        get() {
            val data = DatabaseHolder.db.query(SportPushOSDModel::class, "TRUEPREDICATE").first().find()?.data
            if (data.isNullOrEmpty()) return null
            return try {
                // The TypeToken keeps the map's generic type for Gson; untyped JSON numbers arrive
                // as Double values.
                Gson().fromJson<HashMap<String, Any?>>(data, object : TypeToken<HashMap<String, Any?>>() {}.type)
            } catch (e: Exception) {
                null
            }
        }
}
