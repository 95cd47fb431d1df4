package com.dradanor.orunningplus.function.dialSelect

import com.dradanor.db.model.ZdDialModel
import database.DatabaseHolder

/** The watch faces the user made, as stored. */
class DialCustomPresenter(private val view: DialCustomView) {
    init {
        view.setPresenter(this)
    }

    val dialList: List<ZdDialModel>
        get() = DatabaseHolder.db.query(ZdDialModel::class, "TRUEPREDICATE").find().toMutableList()
}
