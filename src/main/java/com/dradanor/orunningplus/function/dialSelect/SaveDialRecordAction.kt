package com.dradanor.orunningplus.function.dialSelect

import com.dradanor.db.model.FixWatchfaceRequestRecordModel
import com.dradanor.orunningplus.bean.DialBean
import io.realm.kotlin.MutableRealm
import writer.RealmModelWriter

/** Keeps the server's watch face answer for a watch (by its address), replacing the one kept before. */
class SaveDialRecordAction(
    private val mac: String,
    private val bean: DialBean,
    private val json: String
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        realm.delete(realm.query(FixWatchfaceRequestRecordModel::class, "mac == $0", mac))
        val model = FixWatchfaceRequestRecordModel()
        model.mac = mac
        model.time = System.currentTimeMillis()
        model.digest = bean.digest ?: ""
        model.dialJson = json
        RealmModelWriter.write(realm, model)
    }
}
