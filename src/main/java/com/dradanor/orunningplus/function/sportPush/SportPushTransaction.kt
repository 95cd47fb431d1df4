/*
 * Runs inside a Realm write. Each entry of the answer's data becomes a new SportPushModel marked
 * with setZdSport(true), with its sport id as text in code and its bin address in downloadUrl.
 */
package com.dradanor.orunningplus.function.sportPush

import com.dradanor.db.model.SportPushModel
import com.dradanor.orunningplus.bean.ZdSportPushBinResponseFormatOne
import io.realm.kotlin.MutableRealm

/** Stores the sport modes of a format "1" answer as pushable sport records. */
class SportPushTransaction(private val response: ZdSportPushBinResponseFormatOne) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        response.data.forEach {
            realm.copyToRealm(SportPushModel().apply {
                setZdSport(true)
                code = it.sportId.toString()
                // A missing bin address is stored as an empty string, not null.
                downloadUrl = it.binUrl ?: ""
            })
        }
    }
}
