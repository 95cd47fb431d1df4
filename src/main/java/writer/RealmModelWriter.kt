package writer

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/** Stores models inside a write transaction of the Realm Kotlin database. */
object RealmModelWriter {
    /** Copies model into the realm of the transaction and returns the stored object. */
    @JvmStatic
    fun <T : Any> write(scope: MutableRealm, model: T): T = scope.copyToRealm(model)

    @JvmStatic
    fun <T : Any> insertOrUpdate(scope: MutableRealm, model: T): T = scope.copyToRealm(model, UpdatePolicy.ALL)
}
