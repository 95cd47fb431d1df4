package com.dradanor.orunningplus.function.worldClock

import com.dradanor.db.model.ZdDialInfoModel
import io.realm.kotlin.MutableRealm
import writer.RealmModelWriter

/** Writes the first watch face screen record (id 0) and returns it. */
class DialInfoCreator : (MutableRealm) -> ZdDialInfoModel {
    override fun invoke(realm: MutableRealm): ZdDialInfoModel {
        val model = ZdDialInfoModel()
        model.id = 0L
        RealmModelWriter.write(realm, model)
        return model
    }

    companion object {
        @JvmField
        val INSTANCE = DialInfoCreator()
    }
}
